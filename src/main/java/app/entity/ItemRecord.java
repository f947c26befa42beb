/*
 * Carries one submitted item record: the item type, the beach it belongs to, attached media with
 * its type and file extension, an item name and code, comments and remarks, a latitude/longitude
 * point with GPS source and location text, the submitting user, and a submission date kept as a
 * string. Gson maps each field to the lower-case JSON key in its annotation, and Serializable lets
 * the object pass whole through Java serialization. The constructor fills everything except id,
 * which stays null until setId assigns it. Equality, hashing and toString are all keyed on that
 * id.
 */
package app.entity;

import java.io.Serializable;

public class ItemRecord implements Serializable
{
    /**
     * Boxed Long so it can hold null until setId is called; the constructor never sets it.
     */
    @com.google.gson.annotations.SerializedName("id")
    private Long id;
    @com.google.gson.annotations.SerializedName("itemtype")
    private String itemType;
    @com.google.gson.annotations.SerializedName("key")
    private String key;
    @com.google.gson.annotations.SerializedName("beachid")
    private String beachId;
    @com.google.gson.annotations.SerializedName("beachname")
    private String beachName;
    @com.google.gson.annotations.SerializedName("media")
    private String media;
    @com.google.gson.annotations.SerializedName("mediatype")
    private String mediaType;
    @com.google.gson.annotations.SerializedName("evidencetype")
    private String evidenceType;
    @com.google.gson.annotations.SerializedName("fileext")
    private String fileExt;
    @com.google.gson.annotations.SerializedName("itemname")
    private String itemName;
    @com.google.gson.annotations.SerializedName("itemcode")
    private String itemCode;
    @com.google.gson.annotations.SerializedName("comments")
    private String comments;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("remarks")
    private String remarks;
    @com.google.gson.annotations.SerializedName("userid")
    private String userId;
    @com.google.gson.annotations.SerializedName("oid")
    private String oid;
    /**
     * This JSON key keeps an upper-case YN, unlike the other keys. Gson matches keys by exact
     * case, so incoming data must use this spelling.
     */
    @com.google.gson.annotations.SerializedName("functionalYN")
    private String functionalYn;
    @com.google.gson.annotations.SerializedName("datesubmitted")
    private String dateSubmitted;
    @com.google.gson.annotations.SerializedName("location")
    private String location;
    @com.google.gson.annotations.SerializedName("gpssource")
    private String gpsSource;
    /**
     * Id, location and position are the only fields with setters; everything else is fixed once
     * the constructor runs.
     */
    @com.google.gson.annotations.SerializedName("position")
    private int position;

    /**
     * Takes every field except id, in declaration order. The two doubles sit between comments and
     * remarks, and the rest are mostly Strings, so a shifted String argument still compiles.
     */
    public ItemRecord(String itemType, String key, String beachId, String beachName,
                      String media, String mediaType, String evidenceType,
                      String fileExt, String itemName, String itemCode, String comments,
                      double latitude, double longitude, String remarks, String userId,
                      String oid, String functionalYn, String dateSubmitted,
                      String location, String gpsSource, int position) {
        this.itemType = itemType;
        this.key = key;
        this.beachId = beachId;
        this.beachName = beachName;
        this.media = media;
        this.mediaType = mediaType;
        this.evidenceType = evidenceType;
        this.fileExt = fileExt;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.comments = comments;
        this.latitude = latitude;
        this.longitude = longitude;
        this.remarks = remarks;
        this.userId = userId;
        this.oid = oid;
        this.functionalYn = functionalYn;
        this.dateSubmitted = dateSubmitted;
        this.location = location;
        this.gpsSource = gpsSource;
        this.position = position;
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

    public String getDateSubmitted() {
        return dateSubmitted;
    }

    public String getEvidenceType() {
        return evidenceType;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFunctionalYn() {
        return functionalYn;
    }

    public String getGpsSource() {
        return gpsSource;
    }

    public Long getId() {
        return id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getKey() {
        return key;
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

    public int getPosition() {
        return position;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ItemRecord) {
            ItemRecord itemRecord = (ItemRecord) obj;
            // Compares id values through Long.equals, so two records with different contents but
            // the same id count as one.
            return itemRecord.id.equals(id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every record whose id is still null hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Joins id and oid with " : ". For example, 42 and "abc" give "42 : abc", and a record
        // with no id yet gives "null : abc".
        return id + " : " + oid;
    }
}
