/*
 * Holds one service detail entry. It ties together a region number, the user, the oid and service
 * detail id, and the beach and time slot it belongs to with their names. It also carries an item
 * key, name and code, evidence and media fields, comments, a landmark, a latitude/longitude point
 * with GPS source and location text, and a synced flag. All 25 fields are set by one constructor,
 * and only the synced flag and location can be changed afterwards. Gson maps each field to its
 * annotated lower-case key. The oid is the identity: equals and hashCode use it alone, and
 * toString pairs it with the item key.
 */
package app.entity;

import java.io.Serializable;

public class ServiceDetail implements Serializable
{
    /**
     * Kept as an int, while every id-like value in this class is a String.
     */
    @com.google.gson.annotations.SerializedName("region")
    private int region;
    @com.google.gson.annotations.SerializedName("userid")
    private String userId;
    @com.google.gson.annotations.SerializedName("oid")
    private String oid;
    @com.google.gson.annotations.SerializedName("servicedtlid")
    private String serviceDtlId;
    @com.google.gson.annotations.SerializedName("datetime")
    private String dateTime;
    @com.google.gson.annotations.SerializedName("evidencetype")
    private String evidenceType;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("location")
    private String location;
    @com.google.gson.annotations.SerializedName("landmark")
    private String landmark;
    @com.google.gson.annotations.SerializedName("comments")
    private String comments;
    @com.google.gson.annotations.SerializedName("gpssource")
    private String gpsSource;
    @com.google.gson.annotations.SerializedName("media")
    private String media;
    @com.google.gson.annotations.SerializedName("mediatype")
    private String mediaType;
    @com.google.gson.annotations.SerializedName("fileext")
    private String fileExt;
    /**
     * key and itemKey are separate fields with separate JSON keys; getKey returns the first and
     * getItemKey the second.
     */
    @com.google.gson.annotations.SerializedName("key")
    private String key;
    @com.google.gson.annotations.SerializedName("timeslotid")
    private String timeslotId;
    @com.google.gson.annotations.SerializedName("beachid")
    private String beachId;
    @com.google.gson.annotations.SerializedName("beachname")
    private String beachName;
    @com.google.gson.annotations.SerializedName("slotname")
    private String slotName;
    /**
     * Has a setter, like location, so the synced state can be updated in place after the entry is
     * built. No other field can change after construction.
     */
    @com.google.gson.annotations.SerializedName("syncedyn")
    private String syncedYn;
    @com.google.gson.annotations.SerializedName("itemkey")
    private String itemKey;
    @com.google.gson.annotations.SerializedName("itemname")
    private String itemName;
    @com.google.gson.annotations.SerializedName("itemcode")
    private String itemCode;
    @com.google.gson.annotations.SerializedName("position")
    private int position;

    /**
     * Parameters follow the field order exactly. With 25 arguments, most of them Strings, a
     * shifted argument still compiles, so check the order against the field list when editing.
     */
    public ServiceDetail(int region, String userId, String oid, String serviceDtlId,
                         String dateTime, String evidenceType, double latitude,
                         double longitude, String location, String landmark,
                         String comments, String gpsSource, String media,
                         String mediaType, String fileExt, String key,
                         String timeslotId, String beachId, String beachName,
                         String slotName, String syncedYn, String itemKey,
                         String itemName, String itemCode, int position) {
        this.region = region;
        this.userId = userId;
        this.oid = oid;
        this.serviceDtlId = serviceDtlId;
        this.dateTime = dateTime;
        this.evidenceType = evidenceType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.landmark = landmark;
        this.comments = comments;
        this.gpsSource = gpsSource;
        this.media = media;
        this.mediaType = mediaType;
        this.fileExt = fileExt;
        this.key = key;
        this.timeslotId = timeslotId;
        this.beachId = beachId;
        this.beachName = beachName;
        this.slotName = slotName;
        this.syncedYn = syncedYn;
        this.itemKey = itemKey;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.position = position;
    }

    public void setSyncedYn(String syncedYn) {
        this.syncedYn = syncedYn;
    }

    public String getBeachId() {
        return beachId;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getComments() {
        return comments;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getEvidenceType() {
        return evidenceType;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getGpsSource() {
        return gpsSource;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getItemName() {
        return itemName;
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

    public String getOid() {
        return oid;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public int getRegion() {
        return region;
    }

    public String getServiceDtlId() {
        return serviceDtlId;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getSyncedYn() {
        return syncedYn;
    }

    public String getTimeslotId() {
        return timeslotId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ServiceDetail) {
            ServiceDetail serviceDetail = (ServiceDetail) obj;
            // Equal when the oids match. The service detail id, item and time slot are not
            // compared, so two entries that share an oid count as one in sets and maps.
            return serviceDetail.oid.equals(oid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null oid hashes to 0.
        return oid == null ? 0 : oid.hashCode();
    }

    @Override
    public String toString() {
        // Prints the oid and the item key joined by " : ", for example "a1 : k2".
        return oid + " : " + itemKey;
    }
}
