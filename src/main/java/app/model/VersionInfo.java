/*
 * Carries registration, user, role, designation and service id data read from JSON by Gson, along
 * with app version details: the version text and code, update URL, force-update flag and message,
 * and a media-skip flag. Every field has a getter and a setter, so an instance can also be built
 * or edited field by field. equals uses regNo alone. toString joins regNo, serviceDtlId, userId,
 * userRole and userDesg with " : " and leaves out the version data.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo implements java.io.Serializable {

    @SerializedName(value="regno")
    private String regNo;
    @SerializedName(value="servicedtlid")
    private String serviceDtlId;
    @SerializedName(value="userid")
    private String userId;
    @SerializedName(value="userrole")
    private String userRole;
    /**
     * The version is kept both as text here and as an int in versionCode; nothing in the class
     * keeps the two in step.
     */
    @SerializedName(value="version")
    private String version;
    @SerializedName(value="versioncode")
    private int versionCode;
    @SerializedName(value="appurl")
    private String appUrl;
    @SerializedName(value="userdesg")
    private String userDesg;
    /**
     * Stored as the raw string from "forceupdate", not as a boolean; the class attaches no meaning
     * to it.
     */
    @SerializedName(value="forceupdate")
    private String forceUpdate;
    @SerializedName(value="updatemessage")
    private String updateMessage;
    @SerializedName(value="mediaskipvisibleyn")
    private String mediaSkipVisibleYn;

    public String getAppUrl() {
        return appUrl;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getMediaSkipVisibleYn() {
        return mediaSkipVisibleYn;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getServiceDtlId() {
        return serviceDtlId;
    }

    /**
     * Records with the same regNo are equal even when their user or version fields differ.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof VersionInfo && ((VersionInfo) other).regNo.equals(this.regNo));
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUserDesg() {
        return userDesg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMediaSkipVisibleYn(String mediaSkipVisibleYn) {
        this.mediaSkipVisibleYn = mediaSkipVisibleYn;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setServiceDtlId(String serviceDtlId) {
        this.serviceDtlId = serviceDtlId;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUserDesg(String userDesg) {
        this.userDesg = userDesg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * Example: regNo "R1", serviceDtlId "S2", userId "U3", role "A" and designation "D" print as
     * "R1 : S2 : U3 : A : D".
     */
    public String toString() {

        return regNo + " : " + serviceDtlId +
                " : " + userId + " : " + userRole + " : " + userDesg;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
