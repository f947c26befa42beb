package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

public class LocationRecord implements Serializable {

    @c_2("location")
    private String location;
    @c_2("latitude")
    private double latitude;
    @c_2("longitude")
    private double longitude;
    @c_2("datetime")
    private String dateTime;


    /**
     * Argument order is latitude, longitude, location, dateTime, e.g. (12.5, 80.1, "Gate", t). As
     * the only constructor, it needs all four values.
     */
    public LocationRecord(double latitude, double longitude, String location, String dateTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }
}
