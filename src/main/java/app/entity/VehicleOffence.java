/*
 * Records a vehicle offence: the vehicle number and a visibility flag for it, the user, oid and
 * service detail id, the evidence type, an offence date-time string, a landmark, media with type
 * and extension, a violation list string, comments, and a latitude/longitude point with GPS source
 * and location text. It can be built empty or through the constructor, and setters cover every
 * field. Gson maps each field to its annotated key, and Serializable allows whole-object Java
 * serialization. Identity rests on id, which neither constructor sets, so equality and hashing
 * depend on setId having been called.
 */
package app.entity;

import java.io.Serializable;

public class VehicleOffence implements Serializable
{
    /**
     * Boxed so it can stay null until setId; neither constructor assigns it.
     */
    @com.google.gson.annotations.SerializedName("id")
    private Long id;
    @com.google.gson.annotations.SerializedName("userid")
    private String userId;
    @com.google.gson.annotations.SerializedName("oid")
    private String oid;
    @com.google.gson.annotations.SerializedName("servicedtlid")
    private String serviceDtlId;
    @com.google.gson.annotations.SerializedName("vehno")
    private String vehNo;
    @com.google.gson.annotations.SerializedName("vehnovisibleyn")
    private String vehNoVisibleYn;
    @com.google.gson.annotations.SerializedName("evidencetype")
    private String evidenceType;
    /**
     * The JSON key is "offensedattime" exactly as written, which differs from the field name.
     * Incoming data must use that spelling for Gson to fill this field.
     */
    @com.google.gson.annotations.SerializedName("offensedattime")
    private String offenseDateTime;
    @com.google.gson.annotations.SerializedName("landmark")
    private String landmark;
    @com.google.gson.annotations.SerializedName("gpssource")
    private String gpsSource;
    @com.google.gson.annotations.SerializedName("media")
    private String media;
    @com.google.gson.annotations.SerializedName("mediatype")
    private String mediaType;
    @com.google.gson.annotations.SerializedName("fileext")
    private String fileExt;
    @com.google.gson.annotations.SerializedName("violationlist")
    private String violationList;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("location")
    private String location;
    @com.google.gson.annotations.SerializedName("position")
    private int position;
    /**
     * Declared last and left out of the full constructor, so comments reaches the object only
     * through setComments or deserialization.
     */
    @com.google.gson.annotations.SerializedName("comments")
    private String comments;

    public VehicleOffence() {
    }

    /**
     * Takes every field except id and comments, in declaration order. Most arguments are Strings,
     * so a swapped pair still compiles.
     */
    public VehicleOffence(String userId, String oid, String serviceDtlId, String vehNo,
                          String vehNoVisibleYn, String evidenceType,
                          String offenseDateTime, String landmark, String gpsSource,
                          String media, String mediaType, String fileExt,
                          String violationList, double latitude, double longitude,
                          String location, int position) {
        this.userId = userId;
        this.oid = oid;
        this.serviceDtlId = serviceDtlId;
        this.vehNo = vehNo;
        this.vehNoVisibleYn = vehNoVisibleYn;
        this.evidenceType = evidenceType;
        this.offenseDateTime = offenseDateTime;
        this.landmark = landmark;
        this.gpsSource = gpsSource;
        this.media = media;
        this.mediaType = mediaType;
        this.fileExt = fileExt;
        this.violationList = violationList;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.position = position;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setOffenseDateTime(String offenseDateTime) {
        this.offenseDateTime = offenseDateTime;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setServiceDtlId(String serviceDtlId) {
        this.serviceDtlId = serviceDtlId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public void setVehNoVisibleYn(String vehNoVisibleYn) {
        this.vehNoVisibleYn = vehNoVisibleYn;
    }

    public void setViolationList(String violationList) {
        this.violationList = violationList;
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

    public Long getId() {
        return id;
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

    public String getOffenseDateTime() {
        return offenseDateTime;
    }

    public String getOid() {
        return oid;
    }

    public int getPosition() {
        return position;
    }

    public String getServiceDtlId() {
        return serviceDtlId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVehNo() {
        return vehNo;
    }

    public String getVehNoVisibleYn() {
        return vehNoVisibleYn;
    }

    public String getViolationList() {
        return violationList;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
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

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof VehicleOffence) {
            VehicleOffence vehicleOffence = (VehicleOffence) obj;
            // Equal by id value alone; the vehicle number, oid and media take no part.
            return vehicleOffence.id.equals(id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every object with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Shows id and oid joined by " : ". Before setId it reads like "null : x".
        return id + " : " + oid;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
