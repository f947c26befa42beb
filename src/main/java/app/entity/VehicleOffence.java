package app.entity;

import java.io.Serializable;

/**
 * Vehicle offence record whose id is not set by the constructor and is assigned with setId.
 */
public class VehicleOffence implements Serializable
{
    @d8.c_2("id")
    private Long id;
    @d8.c_2("userid")
    private String userId;
    @d8.c_2("oid")
    private String oid;
    @d8.c_2("servicedtlid")
    private String serviceDtlId;
    @d8.c_2("vehno")
    private String vehNo;
    @d8.c_2("vehnovisibleyn")
    private String vehNoVisibleYn;
    @d8.c_2("evidencetype")
    private String evidenceType;
    @d8.c_2("offensedattime")
    private String offenseDateTime;
    @d8.c_2("landmark")
    private String landmark;
    @d8.c_2("gpssource")
    private String gpsSource;
    @d8.c_2("media")
    private String media;
    @d8.c_2("mediatype")
    private String mediaType;
    @d8.c_2("fileext")
    private String fileExt;
    @d8.c_2("violationlist")
    private String violationList;
    @d8.c_2("latitude")
    private double latitude;
    @d8.c_2("longitude")
    private double longitude;
    @d8.c_2("location")
    private String location;
    @d8.c_2("position")
    private int position;

    /**
     * Leaves every field null or zero, and the setters fill them afterwards.
     */
    public VehicleOffence() {
    }

    /**
     * Takes every field except id, which stays null until setId. Arguments are stored as given.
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

    /**
     * Changing oid alters toString output but not equality.
     */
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

    /**
     * Equal only to another VehicleOffence with the same id. vehNo, oid and serviceDtlId are
     * ignored, so two offences for one vehicle stay distinct when their ids differ. The other
     * offence's id must be set before comparing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof VehicleOffence) {
            VehicleOffence vehicleOffence = (VehicleOffence) obj;
            return vehicleOffence.id.equals(id);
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
