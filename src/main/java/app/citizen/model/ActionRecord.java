/*
 * Carries one action taken on an offence between Gson and the app: each field is bound to a fixed
 * lowercase JSON key by @SerializedName, so renaming a Java field leaves the wire format
 * unchanged, while editing an annotation value changes which key is read and written. The
 * constructor fills every field except recordId, and the getters then expose them read-only. The
 * only mutator is setRecordId. Unlike most sibling models, the class does not implement
 * Serializable.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;

public class ActionRecord {
    /**
     * recordId is the only int field and the only one the constructor leaves out. It stays 0 until
     * setRecordId assigns it or Gson reads it from "id".
     */
    @SerializedName("id")
    private int recordId;
    @SerializedName("offid")
    private String offenceId;
    @SerializedName("officer")
    private String officer;
    @SerializedName("designation")
    private String designation;
    @SerializedName("agency")
    private String agency;
    @SerializedName("actiondate")
    private String actionDate;
    @SerializedName("actioncomments")
    private String actionComments;
    @SerializedName("actionstatus")
    private String actionStatus;
    @SerializedName("actionmobile")
    private String actionMobile;
    @SerializedName("stdtlsrno")
    private String stdTlSrNo;
    /**
     * mediaYn, media and mediaType are stored as given. Nothing here checks that media is present
     * when mediaYn says so, or the reverse.
     */
    @SerializedName("mediayn")
    private String mediaYn;
    @SerializedName("media")
    private String media;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("apprefid")
    private String appRefId;

    /**
     * All thirteen parameters are Strings, so swapping two neighbours, for example actionDate and
     * actionComments, still compiles and silently stores values in the wrong fields.
     */
    public ActionRecord(String offenceId, String officer, String designation, String agency, String actionDate
            , String actionComments, String actionStatus, String actionMobile, String stdTlSrNo, String mediaYn, String media
            , String mediaType, String appRefId) {
        this.offenceId = offenceId;
        this.officer = officer;
        this.designation = designation;
        this.agency = agency;
        this.actionDate = actionDate;
        this.actionComments = actionComments;
        this.actionStatus = actionStatus;
        this.actionMobile = actionMobile;
        this.stdTlSrNo = stdTlSrNo;
        this.mediaYn = mediaYn;
        this.media = media;
        this.mediaType = mediaType;
        this.appRefId = appRefId;
    }

    public String getActionComments() {
        return actionComments;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getActionMobile() {
        return actionMobile;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public String getAgency() {
        return agency;
    }

    public String getAppRefId() {
        return appRefId;
    }

    public String getDesignation() {
        return designation;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getMedia() {
        return media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaYn() {
        return mediaYn;
    }

    public String getOfficer() {
        return officer;
    }

    public String getOffenceId() {
        return offenceId;
    }

    public String getStdTlSrNo() {
        return stdTlSrNo;
    }

    /**
     * This is the one way to give a constructed record its id after the fact, for example once a
     * store has assigned one.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
