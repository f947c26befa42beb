package app.entity;

import java.io.Serializable;

/**
 * Item record whose id is not set by the constructor and is assigned later with setId.
 */
public class ItemRecord implements Serializable
{
    /**
     * Stays null until setId, and both equals and toString read it.
     */
    @d8.c_2("id")
    private Long id;
    @d8.c_2("itemtype")
    private String itemType;
    @d8.c_2("key")
    private String key;
    @d8.c_2("beachid")
    private String beachId;
    @d8.c_2("beachname")
    private String beachName;
    @d8.c_2("media")
    private String media;
    @d8.c_2("mediatype")
    private String mediaType;
    @d8.c_2("evidencetype")
    private String evidenceType;
    @d8.c_2("fileext")
    private String fileExt;
    @d8.c_2("itemname")
    private String itemName;
    @d8.c_2("itemcode")
    private String itemCode;
    @d8.c_2("comments")
    private String comments;
    @d8.c_2("latitude")
    private double latitude;
    @d8.c_2("longitude")
    private double longitude;
    @d8.c_2("remarks")
    private String remarks;
    @d8.c_2("userid")
    private String userId;
    @d8.c_2("oid")
    private String oid;
    @d8.c_2("functionalYN")
    private String functionalYn;
    @d8.c_2("datesubmitted")
    private String dateSubmitted;
    @d8.c_2("location")
    private String location;
    @d8.c_2("gpssource")
    private String gpsSource;
    @d8.c_2("position")
    private int position;

    /**
     * Takes every field except id. Arguments are stored as given, with no checks.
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

    /**
     * Location and position are the only fields besides id that can change after construction.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Equal only to another ItemRecord with the same id. oid, key, itemCode and all other fields
     * are ignored. The other record's id must be set before comparing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ItemRecord) {
            ItemRecord itemRecord = (ItemRecord) obj;
            return itemRecord.id.equals(id);
        }
        return false;
    }

    /**
     * Prints "id : oid", and id shows as "null" until assigned.
     */
    @Override
    public String toString() {
        return id + " : " + oid;
    }
}
