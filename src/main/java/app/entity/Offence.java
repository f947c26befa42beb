/*
 * Records one offence: an offence id, a mode, an object id, media with its type, evidence type and
 * file extension, a violation list kept as one string, comments, a date-time string, the user, and
 * a latitude/longitude point with GPS source and location text. It can be built empty and filled
 * through setters, which cover every field, or made in one call with the full constructor. Gson
 * serializes it under the annotated lower-case keys, and Java serialization can carry it whole.
 * Identity is the offence id, which equals, hashCode and toString all start from.
 */
package app.entity;

import java.io.Serializable;

public class Offence implements Serializable
{
    @com.google.gson.annotations.SerializedName("offenceid")
    private String offenceId;
    @com.google.gson.annotations.SerializedName("mode")
    private String mode;
    /**
     * The Java field is objectId but the JSON key is oid, the same key the other entity classes in
     * this package use.
     */
    @com.google.gson.annotations.SerializedName("oid")
    private String objectId;
    @com.google.gson.annotations.SerializedName("media")
    private String media;
    @com.google.gson.annotations.SerializedName("mediatype")
    private String mediaType;
    @com.google.gson.annotations.SerializedName("evidencetype")
    private String evidenceType;
    @com.google.gson.annotations.SerializedName("fileext")
    private String fileExt;
    /**
     * The whole violation list travels as a single string; this class neither splits nor checks
     * it.
     */
    @com.google.gson.annotations.SerializedName("violationlist")
    private String violationList;
    @com.google.gson.annotations.SerializedName("comments")
    private String comments;
    @com.google.gson.annotations.SerializedName("datetime")
    private String dateTime;
    @com.google.gson.annotations.SerializedName("userid")
    private String userId;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("gpssource")
    private String gpsSource;
    @com.google.gson.annotations.SerializedName("location")
    private String location;
    @com.google.gson.annotations.SerializedName("position")
    private int position;

    /**
     * Leaves references null and numbers at zero, for Gson or for callers that fill the object
     * through setters.
     */
    public Offence() {
    }

    /**
     * Argument order follows field order. Latitude and longitude come after userId and before
     * gpsSource.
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

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Offence) {
            Offence offence = (Offence) obj;
            // Equal only when the offence ids match; mode, media, location and the other fields
            // are ignored.
            return offence.offenceId.equals(offenceId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null offence id hashes to 0.
        return offenceId == null ? 0 : offenceId.hashCode();
    }

    @Override
    public String toString() {
        // Joins the offence id and mode with " : "; a null part prints as null.
        return offenceId + " : " + mode;
    }
}
