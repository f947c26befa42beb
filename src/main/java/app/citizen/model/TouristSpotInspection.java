/*
 * Maps one inspection at a tourist spot. It records where (two location fields, a landmark and
 * coordinates), what (remarks, optional media), who (staff name, agency, designation), when (a
 * registration time and a time slot), and a reference id. A no-argument constructor and a full
 * constructor both exist. Every field except touLocation has a getter, and none has a setter.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TouristSpotInspection implements Serializable {
    /**
     * touLocation ("toulocation") and location ("location") are separate keys. Only location is
     * exposed by a getter.
     */
    @SerializedName("toulocation")
    private String touLocation;
    @SerializedName("touspot")
    private String touristSpot;
    @SerializedName("media")
    private String media;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("agency")
    private String agency;
    @SerializedName("regdatetime")
    private String regDateTime;
    @SerializedName("location")
    private String location;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("landmark")
    private String landmark;
    @SerializedName("timeslot")
    private String timeSlot;
    @SerializedName("designation")
    private String designation;
    @SerializedName("refid")
    private String refId;
    /**
     * The coordinates are primitive doubles, so missing keys read as 0.0.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    /**
     * This leaves every String null and both coordinates 0.0, so any getter called before Gson
     * fills the object returns those defaults.
     */
    public TouristSpotInspection() {}

    /**
     * The fifteen parameters follow field order: thirteen Strings, then latitude and longitude.
     * Swapping two Strings, for example location and landmark, compiles and stores the wrong
     * values.
     */
    public TouristSpotInspection(String touLocation, String touristSpot, String media, String mediaType, String staffName, String agency, String regDateTime, String location, String remarks, String landmark
    , String timeSlot, String designation, String refId, double latitude, double longitude) {
        this.touLocation = touLocation;
        this.touristSpot = touristSpot;
        this.media = media;
        this.mediaType = mediaType;
        this.staffName = staffName;
        this.agency = agency;
        this.regDateTime = regDateTime;
        this.location = location;
        this.remarks = remarks;
        this.landmark = landmark;
        this.timeSlot = timeSlot;
        this.designation = designation;
        this.refId = refId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAgency() {
        return agency;
    }

    public String getDesignation() {
        return designation;
    }

    public String getLandmark() {
        return landmark;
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

    public String getMedia() {
        return media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getRefId() {
        return refId;
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getTouristSpot() {
        return touristSpot;
    }
}
