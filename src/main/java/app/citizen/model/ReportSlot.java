/*
 * Maps one report slot at a tourist spot. It holds the ids, a report window and a buffer window as
 * time strings, submission flags and counts, status and colour, start and end coordinates, an item
 * key and name, and a sync date. The constructor takes all twenty-six fields in declaration order,
 * and every field has a getter but none a setter. Only the four coordinates are numbers.
 * Everything else, counts and distance included, stays as text and must be parsed before any
 * arithmetic or comparison.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ReportSlot implements Serializable {
    /**
     * Two spot identifiers come from different keys, "tou_touristspot_id" and "touristspotid".
     * They are stored separately and never reconciled.
     */
    @SerializedName("tou_touristspot_id")
    private String touristSpotId;
    @SerializedName("touristspotid")
    private String touristSpotCode;
    @SerializedName("tou_reportslot_id")
    private String reportSlotId;
    @SerializedName("tou_reportslot_name")
    private String reportSlotName;
    @SerializedName("tou_regoffense_id")
    private String regOffenceId;
    /**
     * submitYn and allowedSubmitYn are two independent flag strings. Nothing here combines them,
     * so a caller deciding whether a slot can be submitted must read both.
     */
    @SerializedName("submtyn")
    private String submitYn;
    @SerializedName("allowedsubyn")
    private String allowedSubmitYn;
    /**
     * The report window bounds are raw strings. Comparing them with a current time needs parsing
     * first, and text order only matches time order when the format has fixed width.
     */
    @SerializedName("tou_reportslot_frmtime")
    private String reportSlotFromTime;
    @SerializedName("tou_reportslot_totime")
    private String reportSlotToTime;
    /**
     * The buffer window is its own from and to pair, kept apart from the main report window. Its
     * relation to that window is not enforced here.
     */
    @SerializedName("tou_reportslot_bufferfrmtime")
    private String bufferFromTime;
    @SerializedName("tou_reportslot_buffertotime")
    private String bufferToTime;
    @SerializedName("status")
    private String status;
    @SerializedName("color")
    private String color;
    /**
     * The counts are Strings. Compared as text, "10" sorts before "3", so parse them to numbers
     * for any progress figure: "3" submitted of "10" total is 3/10, or 30%.
     */
    @SerializedName("submittedcount")
    private String submittedCount;
    @SerializedName("totalcount")
    private String totalCount;
    @SerializedName("compdate")
    private String compDate;
    @SerializedName("userid")
    private String userId;
    /**
     * distance is a String too and needs parsing before any numeric use.
     */
    @SerializedName("distance")
    private String distance;
    /**
     * The start and end coordinates are primitive doubles. Missing keys leave 0.0, which cannot be
     * told apart from a real zero.
     */
    @SerializedName("startlat")
    private double startLat;
    @SerializedName("startlong")
    private double startLong;
    @SerializedName("endlat")
    private double endLat;
    @SerializedName("endlong")
    private double endLong;
    /**
     * itemKey, slot and itemName are plain strings kept alongside the slot ids. This class does
     * not link them to any other model.
     */
    @SerializedName("itemkey")
    private String itemKey;
    @SerializedName("slot")
    private String slot;
    @SerializedName("itemname")
    private String itemName;
    /**
     * syncDate is stored as received, with no parsing.
     */
    @SerializedName("syncdate")
    private String syncDate;

    /**
     * Of the twenty-six parameters, twenty-two are Strings and four are doubles. Swapping two
     * Strings, for example reportSlotFromTime and reportSlotToTime, compiles and silently stores
     * the wrong values.
     */
    public ReportSlot(String touristSpotId, String touristSpotCode, String reportSlotId, String reportSlotName
            , String regOffenceId, String submitYn, String allowedSubmitYn, String reportSlotFromTime, String reportSlotToTime
            , String bufferFromTime, String bufferToTime, String status, String color
            , String submittedCount, String totalCount, String compDate, String userId, String distance
            , double startLat, double startLong, double endLat, double endLong, String itemKey, String slot
            , String itemName, String syncDate) {

        this.touristSpotId = touristSpotId;
        this.touristSpotCode = touristSpotCode;
        this.reportSlotId = reportSlotId;
        this.reportSlotName = reportSlotName;
        this.regOffenceId = regOffenceId;
        this.submitYn = submitYn;
        this.allowedSubmitYn = allowedSubmitYn;
        this.reportSlotFromTime = reportSlotFromTime;
        this.reportSlotToTime = reportSlotToTime;
        this.bufferFromTime = bufferFromTime;
        this.bufferToTime = bufferToTime;
        this.status = status;
        this.color = color;
        this.submittedCount = submittedCount;
        this.totalCount = totalCount;
        this.compDate = compDate;
        this.userId = userId;
        this.distance = distance;
        this.startLat = startLat;
        this.startLong = startLong;
        this.endLat = endLat;
        this.endLong = endLong;
        this.itemKey = itemKey;
        this.slot = slot;
        this.itemName = itemName;
        this.syncDate = syncDate;
    }

    public String getAllowedSubmitYn() {
        return allowedSubmitYn;
    }

    public String getColor() {
        return color;
    }

    public String getCompDate() {
        return compDate;
    }

    public String getDistance() {
        return distance;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLong() {
        return endLong;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getItemName() {
        return itemName;
    }

    public String getBufferFromTime() {
        return bufferFromTime;
    }

    public String getBufferToTime() {
        return bufferToTime;
    }

    public String getReportSlotFromTime() {
        return reportSlotFromTime;
    }

    public String getReportSlotToTime() {
        return reportSlotToTime;
    }

    public String getReportSlotId() {
        return reportSlotId;
    }

    public String getReportSlotName() {
        return reportSlotName;
    }

    public String getSlot() {
        return slot;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLong() {
        return startLong;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmitYn() {
        return submitYn;
    }

    public String getSubmittedCount() {
        return submittedCount;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getRegOffenceId() {
        return regOffenceId;
    }

    public String getTouristSpotId() {
        return touristSpotId;
    }

    public String getTouristSpotCode() {
        return touristSpotCode;
    }

    public String getUserId() {
        return userId;
    }
}
