package app.citizen.model;

import d8.c_2;
import java.io.Serializable;
import java.util.List;

/**
 * Setters store values unchanged, with no null or range checks. There is no equals override, so
 * reports compare by identity.
 */
public class OffenseReport implements Serializable {

    @c_2("apprefid")
    private String appRefId;
    @c_2("offenseid")
    private String offenseId;
    @c_2("datetime")
    private String dateTime;
    @c_2("location")
    private String location;
    @c_2("landmark")
    private String landmark;
    /**
     * Annotation keys here are "lat" and "long", not "latitude" and "longitude" as in
     * LocationRecord and BeachItemReport.
     */
    @c_2("lat")
    private double latitude;
    @c_2("long")
    private double longitude;
    @c_2("touristspotid")
    private String touristSpotId;
    @c_2("touristspotname")
    private String touristSpotName;
    @c_2("comments")
    private String comments;
    @c_2("evidence")
    private String evidence;
    @c_2("status")
    private String status;
    @c_2("datesubmitted")
    private String dateSubmitted;
    @c_2("showstatusyn")
    private String showStatusYn;
    @c_2("viewresolveyn")
    private String viewResolveYn;
    @c_2("markresolveyn")
    private String markResolveYn;
    /**
     * The allow flags are separate from viewResolveYn and markResolveYn above; nothing here keeps
     * them consistent.
     */
    @c_2("allowviewresolveyn")
    private String allowViewResolveYn;
    @c_2("allowresolveyn")
    private String allowResolveYn;
    @c_2("allowviewclosedyn")
    private String allowViewClosedYn;
    @c_2("allowcloseyn")
    private String allowCloseYn;
    @c_2("closedstatus")
    private String closedStatus;
    @c_2("closedby")
    private String closedBy;
    @c_2("closeddate")
    private String closedDate;
    @c_2("closedcomments")
    private String closedComments;
    @c_2("reportedbyuserid")
    private String reportedByUserId;
    /**
     * Public, so callers can write it directly without a setter. The same holds for
     * reportedByUserMobile, allowViewReportByYn, allowViewSectionYn and sectionName.
     */
    @c_2("reportedbyusername")
    public String reportedByUserName;
    @c_2("reportedbyusermobile")
    public String reportedByUserMobile;
    @c_2("viodtls")
    private List<ViolationEntry> violationDetails;
    @c_2("mediadtls")
    private List<MediaAttachment> mediaDetails;
    /**
     * Kept as a string and never derived from mediaDetails, so it can disagree with the list's
     * size, e.g. "3" with two attachments.
     */
    @c_2("mediacount")
    private String mediaCount;
    @c_2("actiondtls")
    private List<OfficerAction> actionDetails;
    /**
     * A primitive int, so an unset distance reads as 0 rather than null.
     */
    @c_2("actiondistance")
    private int actionDistance;
    @c_2("history")
    private List<ActionRecord> history;
    @c_2("allowviewreportbyyn")
    public String allowViewReportByYn;
    @c_2("allowviewsectionyn")
    public String allowViewSectionYn;
    @c_2("sectionname")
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

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }


    /**
     * Flag setters store the string as given, with no case folding and no check against a fixed
     * set of values.
     */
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

    /**
     * No range check. 0.0 is also the unset value, so a real 0.0 cannot be told apart from a
     * missing coordinate.
     */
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

    public List<OfficerAction> getActionDetails() {
        return actionDetails;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change this report. The same
     * applies to setHistory and setViolationDetails.
     */
    public void setMediaDetails(List<MediaAttachment> mediaDetails) {
        this.mediaDetails = mediaDetails;
    }

    public int getActionDistance() {
        return actionDistance;
    }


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

    public String getReportedByUserMobile() {
        return reportedByUserMobile;
    }

    public List<ActionRecord> getHistory() {
        return history;
    }
}
