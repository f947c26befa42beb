package app.entity;

import java.io.Serializable;

/**
 * Service detail record. Fields are fixed at construction, except syncedYn and location, which
 * have setters.
 */
public class ServiceDetail implements Serializable
{
    @d8.c_2("region")
    private int region;
    @d8.c_2("userid")
    private String userId;
    @d8.c_2("oid")
    private String oid;
    @d8.c_2("servicedtlid")
    private String serviceDtlId;
    @d8.c_2("datetime")
    private String dateTime;
    @d8.c_2("evidencetype")
    private String evidenceType;
    @d8.c_2("latitude")
    private double latitude;
    @d8.c_2("longitude")
    private double longitude;
    @d8.c_2("location")
    private String location;
    @d8.c_2("landmark")
    private String landmark;
    @d8.c_2("comments")
    private String comments;
    @d8.c_2("gpssource")
    private String gpsSource;
    @d8.c_2("media")
    private String media;
    @d8.c_2("mediatype")
    private String mediaType;
    @d8.c_2("fileext")
    private String fileExt;
    @d8.c_2("key")
    private String key;
    @d8.c_2("timeslotid")
    private String timeslotId;
    @d8.c_2("beachid")
    private String beachId;
    @d8.c_2("beachname")
    private String beachName;
    @d8.c_2("slotname")
    private String slotName;
    @d8.c_2("syncedyn")
    private String syncedYn;
    @d8.c_2("itemkey")
    private String itemKey;
    @d8.c_2("itemname")
    private String itemName;
    @d8.c_2("itemcode")
    private String itemCode;
    @d8.c_2("position")
    private int position;

    /**
     * Parameters map one to one onto fields in declaration order. Nothing is checked or defaulted,
     * so nulls are stored as given.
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

    /**
     * The only way to update the sync flag after construction.
     */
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

    /**
     * Equal when oid matches. serviceDtlId, itemKey, timeslotId and position are ignored, so
     * several details sharing one oid compare equal even when they describe different items. The
     * other detail's oid must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ServiceDetail) {
            ServiceDetail serviceDetail = (ServiceDetail) obj;
            return serviceDetail.oid.equals(oid);
        }
        return false;
    }

    /**
     * Prints "oid : itemKey", and null fields show as "null".
     */
    @Override
    public String toString() {
        return oid + " : " + itemKey;
    }
}
