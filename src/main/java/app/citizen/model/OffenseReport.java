/*
 * Represents one offense report exchanged as JSON through Gson. It covers where and when the
 * offense happened, a tourist spot, comments and evidence, status and submission date, and string
 * flags for viewing, resolving and closing. It also holds the closing details, who reported it,
 * and lists of violation, media, officer action and history records. Most fields are private with
 * a getter and setter, so code can fill a report before sending it and read one after receiving
 * it. No equals override exists, so reports compare by identity.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class OffenseReport implements Serializable {

    @SerializedName("apprefid")
    private String appRefId;
    @SerializedName("offenseid")
    private String offenseId;
    @SerializedName("datetime")
    private String dateTime;
    @SerializedName("location")
    private String location;
    @SerializedName("landmark")
    private String landmark;
    /**
     * The JSON keys here are "lat" and "long", not the full words used by BeachItemReport and
     * LocationRecord; renaming them to match would stop Gson from filling these fields.
     */
    @SerializedName("lat")
    private double latitude;
    @SerializedName("long")
    private double longitude;
    @SerializedName("touristspotid")
    private String touristSpotId;
    @SerializedName("touristspotname")
    private String touristSpotName;
    @SerializedName("comments")
    private String comments;
    @SerializedName("evidence")
    private String evidence;
    @SerializedName("status")
    private String status;
    @SerializedName("datesubmitted")
    private String dateSubmitted;
    /**
     * Each field ending in Yn is a raw string from JSON with no parsing or default here, so an
     * absent key leaves it null.
     */
    @SerializedName("showstatusyn")
    private String showStatusYn;
    @SerializedName("viewresolveyn")
    private String viewResolveYn;
    @SerializedName("markresolveyn")
    private String markResolveYn;
    @SerializedName("allowviewresolveyn")
    private String allowViewResolveYn;
    @SerializedName("allowresolveyn")
    private String allowResolveYn;
    @SerializedName("allowviewclosedyn")
    private String allowViewClosedYn;
    @SerializedName("allowcloseyn")
    private String allowCloseYn;
    /**
     * The four closed fields are set only through their setters or by Gson; nothing in this class
     * ties them to status.
     */
    @SerializedName("closedstatus")
    private String closedStatus;
    @SerializedName("closedby")
    private String closedBy;
    @SerializedName("closeddate")
    private String closedDate;
    @SerializedName("closedcomments")
    private String closedComments;
    /**
     * reportedByUserId is private with accessors, while the name and mobile fields that follow are
     * public, so other code may read or assign them directly; only the mobile has a getter.
     */
    @SerializedName("reportedbyuserid")
    private String reportedByUserId;
    @SerializedName("reportedbyusername")
    public String reportedByUserName;
    @SerializedName("reportedbyusermobile")
    public String reportedByUserMobile;
    /**
     * Each list field holds whatever reference Gson or a setter supplied, and getters return that
     * same list, so a caller who edits it edits the report.
     */
    @SerializedName("viodtls")
    private List<ViolationEntry> violationDetails;
    @SerializedName("mediadtls")
    private List<MediaAttachment> mediaDetails;
    /**
     * mediaCount is a string, separate from mediaDetails; nothing here keeps it equal to the size
     * of that list.
     */
    @SerializedName("mediacount")
    private String mediaCount;
    @SerializedName("actiondtls")
    private List<OfficerAction> actionDetails;
    /**
     * As an int this is 0 when the JSON lacks the key, or when a report built in code never calls
     * setActionDistance.
     */
    @SerializedName("actiondistance")
    private int actionDistance;
    @SerializedName("history")
    private List<ActionRecord> history;
    /**
     * These three are public fields; only sectionName has a getter, and none has a setter.
     */
    @SerializedName("allowviewreportbyyn")
    public String allowViewReportByYn;
    @SerializedName("allowviewsectionyn")
    public String allowViewSectionYn;
    @SerializedName("sectionname")
    public String sectionName;


    public String getSectionName() {
        return sectionName;
    }

    public String getShowStatusYn() {
        return showStatusYn;
    }

    public String getStatus() {
        return status;
    }

    public String getTouristSpotId() {
        return touristSpotId;
    }

    public String getTouristSpotName() {
        return touristSpotName;
    }

    public String getViewResolveYn() {
        return viewResolveYn;
    }

    public List<ViolationEntry> getViolationDetails() {
        return violationDetails;
    }

    /**
     * Accepts any int, including negative values, with no range check.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }


    public void setAllowCloseYn(String allowCloseYn) {
        this.allowCloseYn = allowCloseYn;
    }

    public void setAllowResolveYn(String allowResolveYn) {
        this.allowResolveYn = allowResolveYn;
    }

    public void setAllowViewClosedYn(String allowViewClosedYn) {
        this.allowViewClosedYn = allowViewClosedYn;
    }

    public void setAllowViewResolveYn(String allowViewResolveYn) {
        this.allowViewResolveYn = allowViewResolveYn;
    }

    public void setAppRefId(String appRefId) {
        this.appRefId = appRefId;
    }

    public void setClosedBy(String closedBy) {
        this.closedBy = closedBy;
    }

    public void setClosedComments(String closedComments) {
        this.closedComments = closedComments;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    public void setClosedStatus(String closedStatus) {
        this.closedStatus = closedStatus;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDateSubmitted(String dateSubmitted) {
        this.dateSubmitted = dateSubmitted;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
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

    public void setMarkResolveYn(String markResolveYn) {
        this.markResolveYn = markResolveYn;
    }

    /**
     * actionDetails has no setter, so only deserialization fills it.
     */
    public List<OfficerAction> getActionDetails() {
        return actionDetails;
    }

    /**
     * Stores the caller's list as it is, without copying it.
     */
    public void setMediaDetails(List<MediaAttachment> mediaDetails) {
        this.mediaDetails = mediaDetails;
    }

    public int getActionDistance() {
        return actionDistance;
    }


    /**
     * Takes the count as text, with no check that it is numeric.
     */
    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getAllowCloseYn() {
        return allowCloseYn;
    }

    public void setOffenseId(String offenseId) {
        this.offenseId = offenseId;
    }

    public String getAllowResolveYn() {
        return allowResolveYn;
    }

    public void setReportedByUserId(String reportedByUserId) {
        this.reportedByUserId = reportedByUserId;
    }

    public String getAllowViewClosedYn() {
        return allowViewClosedYn;
    }

    /**
     * Replaces the history list reference; passing null clears it.
     */
    public void setHistory(List<ActionRecord> history) {
        this.history = history;
    }

    public String getAllowViewResolveYn() {
        return allowViewResolveYn;
    }

    public void setShowStatusYn(String showStatusYn) {
        this.showStatusYn = showStatusYn;
    }

    public String getAppRefId() {
        return appRefId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClosedBy() {
        return closedBy;
    }

    public void setTouristSpotId(String touristSpotId) {
        this.touristSpotId = touristSpotId;
    }

    public String getClosedComments() {
        return closedComments;
    }

    public void setTouristSpotName(String touristSpotName) {
        this.touristSpotName = touristSpotName;
    }

    public String getClosedDate() {
        return closedDate;
    }

    public void setViewResolveYn(String viewResolveYn) {
        this.viewResolveYn = viewResolveYn;
    }

    public String getClosedStatus() {
        return closedStatus;
    }

    /**
     * Stores the list reference as given, and getViolationDetails then returns that same list.
     */
    public void setViolationDetails(List<ViolationEntry> violationDetails) {
        this.violationDetails = violationDetails;
    }

    public String getComments() {
        return comments;
    }

    public String getDateSubmitted() {
        return dateSubmitted;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getEvidence() {
        return evidence;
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

    public String getMarkResolveYn() {
        return markResolveYn;
    }

    public List<MediaAttachment> getMediaDetails() {
        return mediaDetails;
    }


    public String getMediaCount() {
        return mediaCount;
    }

    public String getOffenseId() {
        return offenseId;
    }

    public String getReportedByUserId() {
        return reportedByUserId;
    }

    /**
     * Reads the public reportedByUserMobile field, so the same value is also reachable without
     * this getter.
     */
    public String getReportedByUserMobile() {
        return reportedByUserMobile;
    }

    public List<ActionRecord> getHistory() {
        return history;
    }
}
