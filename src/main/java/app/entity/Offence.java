package app.entity;

import java.io.Serializable;

/**
 * Offence record identified by offenceId alone.
 */
public class Offence implements Serializable
{
    @d8.c_2("offenceid")
    private String offenceId;
    @d8.c_2("mode")
    private String mode;
    @d8.c_2("oid")
    private String objectId;
    @d8.c_2("media")
    private String media;
    @d8.c_2("mediatype")
    private String mediaType;
    @d8.c_2("evidencetype")
    private String evidenceType;
    @d8.c_2("fileext")
    private String fileExt;
    @d8.c_2("violationlist")
    private String violationList;
    @d8.c_2("comments")
    private String comments;
    @d8.c_2("datetime")
    private String dateTime;
    @d8.c_2("userid")
    private String userId;
    @d8.c_2("latitude")
    private double latitude;
    @d8.c_2("longitude")
    private double longitude;
    @d8.c_2("gpssource")
    private String gpsSource;
    @d8.c_2("location")
    private String location;
    @d8.c_2("position")
    private int position;

    /**
     * Leaves every string null and every number zero, including offenceId, which equals reads.
     */
    public Offence() {
    }

    /**
     * Stores each argument as given, with no checks or defaults.
     */
    public Offence(String offenceId, String mode, String objectId, String media,
                   String mediaType, String evidenceType, String fileExt,
                   String violationList, String comments, String dateTime, String userId,
                   double latitude, double longitude, String gpsSource, String location,
                   int position) {
        this.offenceId = offenceId;
        this.mode = mode;
        this.objectId = objectId;
        this.media = media;
        this.mediaType = mediaType;
        this.evidenceType = evidenceType;
        this.fileExt = fileExt;
        this.violationList = violationList;
        this.comments = comments;
        this.dateTime = dateTime;
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.gpsSource = gpsSource;
        this.location = location;
        this.position = position;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Changing offenceId changes which Offence objects compare equal.
     */
    public void setOffenceId(String offenceId) {
        this.offenceId = offenceId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViolationList(String violationList) {
        this.violationList = violationList;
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

    public String getMode() {
        return mode;
    }

    public String getOffenceId() {
        return offenceId;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getPosition() {
        return position;
    }

    public String getUserId() {
        return userId;
    }

    public String getViolationList() {
        return violationList;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEvidenceType(String evidenceType) {
        this.evidenceType = evidenceType;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setGpsSource(String gpsSource) {
        this.gpsSource = gpsSource;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Equal when offenceId matches. Mode, objectId, position and all other fields are ignored, so
     * two offences with one offenceId are the same even if their media differs. The other
     * offence's offenceId must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Offence) {
            Offence offence = (Offence) obj;
            return offence.offenceId.equals(offenceId);
        }
        return false;
    }

    /**
     * Prints "offenceId : mode", and null fields show as "null".
     */
    @Override
    public String toString() {
        return offenceId + " : " + mode;
    }
}
