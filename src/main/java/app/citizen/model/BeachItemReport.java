package app.citizen.model;

import d8.c_2;
import java.io.Serializable;
import java.util.List;

/**
 * Equality rests on biKey alone, which has no getter; refNo, status and coordinates play no part.
 */
public class BeachItemReport implements Serializable {

    @c_2("bikey")
    private String biKey;
    @c_2("refno")
    private String refNo;
    @c_2("beachname")
    private String beachName;
    @c_2("itemname")
    private String itemName;
    @c_2("itemcode")
    private String itemCode;
    @c_2("statusdt")
    private String statusDt;
    @c_2("status")
    private String status;
    @c_2("remarks")
    private String remarks;
    @c_2("media")
    private String media;
    @c_2("mediatype")
    private String mediaType;
    @c_2("latitude")
    private double latitude;
    @c_2("longitude")
    private double longitude;
    @c_2("statushistory")
    private List<StatusDescription> statusHistory;


    /**
     * Leaves the strings and statusHistory null and both coordinates at 0.0.
     */
    public BeachItemReport() {
    }

    /**
     * statusHistory is stored as passed, so later changes to the caller's list show through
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

    /**
     * The other report's biKey is dereferenced, so it must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BeachItemReport) {
            BeachItemReport obj2 = (BeachItemReport) obj;
            return obj2.biKey.equals(biKey);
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

    public List<StatusDescription> getStatusHistory() {
        return statusHistory;
    }
}
