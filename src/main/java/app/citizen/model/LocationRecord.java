/*
 * Records one place as coordinates, a location text and a date-time string. The values are set
 * once through the constructor and read through getters, and Gson maps each field to the JSON key
 * listed above it.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LocationRecord implements Serializable {

    @SerializedName("location")
    private String location;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("datetime")
    private String dateTime;


    /**
     * The argument order is latitude, longitude, location, dateTime, which differs from the field
     * order, so callers must pass the coordinates first.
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
