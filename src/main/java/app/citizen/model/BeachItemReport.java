/*
 * Carries a report on one beach item, either read by Gson from JSON or built through the full
 * constructor. It holds a reference number, beach and item names, the current status and its date,
 * remarks, a media value with its type, coordinates and a list of status history entries. With no
 * setters, the fields change only through deserialization. Equality depends on biKey alone.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class BeachItemReport implements Serializable {

    @SerializedName("bikey")
    private String biKey;
    @SerializedName("refno")
    private String refNo;
    @SerializedName("beachname")
    private String beachName;
    @SerializedName("itemname")
    private String itemName;
    @SerializedName("itemcode")
    private String itemCode;
    @SerializedName("statusdt")
    private String statusDt;
    @SerializedName("status")
    private String status;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("media")
    private String media;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("statushistory")
    private List<StatusDescription> statusHistory;


    /**
     * Empty constructor, which Gson uses when building an instance from JSON; every field stays
     * null or 0.0 until the JSON fills it.
     */
    public BeachItemReport() {
    }

    /**
     * Takes every field in declaration order and stores each argument as given, including the
     * statusHistory list reference itself, so later changes to that list show through
     * getStatusHistory.
     */
    public BeachItemReport(String biKey, String refNo, String beachName, String itemName, String itemCode, String statusDt, String status, String remarks, String media, String mediaType, double latitude, double longitude, List<StatusDescription> statusHistory) {
        this.biKey = biKey;
        this.refNo = refNo;
        this.beachName = beachName;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.statusDt = statusDt;
        this.status = status;
        this.remarks = remarks;
        this.media = media;
        this.mediaType = mediaType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.statusHistory = statusHistory;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getStatusDt() {
        return statusDt;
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

    @Override
    public boolean equals(Object obj) {
        // Compares by biKey only; a null biKey on the other report raises NullPointerException.
        if (obj != null && obj instanceof BeachItemReport) {
            BeachItemReport other = (BeachItemReport) obj;
            return other.biKey.equals(biKey);
        } else {
            return false;
        }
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

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, which is null when the JSON carried no statushistory key.
     */
    public List<StatusDescription> getStatusHistory() {
        return statusHistory;
    }
}
