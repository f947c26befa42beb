/*
 * Maps one inspection of a beach item. It records which item and beach, the status with its colour
 * and the remarks, optional media, who inspected it (staff name, agency, designation), where
 * (latitude and longitude), and two reference values. The constructor sets all seventeen fields
 * and there are no setters, so an instance is fixed once built. equals is not overridden, so two
 * instances compare by identity.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BeachItemInspection implements Serializable {
    @SerializedName("bikey")
    private String biKey;
    @SerializedName("beachname")
    private String beachName;
    @SerializedName("itemname")
    private String itemName;
    @SerializedName("itemcode")
    private String itemCode;
    @SerializedName("statusdt")
    private String statusDate;
    @SerializedName("status")
    private String status;
    /**
     * color, biKey and refId can be set by Gson or the constructor, but no getter exposes them.
     */
    @SerializedName("color")
    private String color;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("media")
    private String media;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("agency")
    private String agency;
    @SerializedName("designation")
    private String designation;
    /**
     * The coordinates are primitive doubles. If the keys are absent they stay 0.0, so a point at
     * 0,0 looks the same as a missing location.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("refno")
    private String refNo;
    @SerializedName("refid")
    private String refId;

    /**
     * refNo and refId are adjacent String parameters at the end. Swapping them compiles and stores
     * each in the other's field.
     */
    public BeachItemInspection(String biKey, String beachName, String itemName, String itemCode, String statusDate
            , String status, String color, String remarks, String media, String mediaType, String staffName, String agency
            , String designation, double latitude, double longitude, String refNo, String refId) {
        this.biKey = biKey;
        this.beachName = beachName;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.statusDate = statusDate;
        this.status = status;
        this.color = color;
        this.remarks = remarks;
        this.media = media;
        this.mediaType = mediaType;
        this.staffName = staffName;
        this.agency = agency;
        this.designation = designation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.refNo = refNo;
        this.refId = refId;
    }

    public String getAgency() {
        return agency;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public double getLatitude() {
        return latitude;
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

    public String getRefNo() {
        return refNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDate() {
        return statusDate;
    }
}
