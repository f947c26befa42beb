/*
 * Holds one user's dashboard tallies, read by Gson from keys that start with "r_", "rs_" and
 * "all_". Every counter has a getter and a setter, so code can also build or change a set of
 * counts without any JSON. The accessor names drop the "Count" suffix of the fields: for example,
 * getPendingAll reads pendingAllCount and setPendingAll writes it. The class does not implement
 * Serializable.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;

public class DashboardCounts {
    @SerializedName("userid")
    private String userId;
    /**
     * Every counter is a primitive int. A key missing from the JSON leaves 0, which looks the same
     * as a real count of zero.
     */
    @SerializedName("r_offlst")
    private int offenceListCount;
    @SerializedName("r_pendclose")
    private int pendingCloseCount;
    @SerializedName("r_closed")
    private int closedCount;
    @SerializedName("r_pendconf")
    private int pendingConfirmCount;
    @SerializedName("r_resolved")
    private int resolvedCount;
    /**
     * pendingAllCount is stored on its own. Nothing here derives it from pendingClose,
     * pendingConfirm or the other counts, so if those figures should agree, the caller has to keep
     * them in step.
     */
    @SerializedName("r_pendall")
    private int pendingAllCount;
    /**
     * The two "rs_" counters are kept apart from the "r_" resolvedCount. Reading getResolved gives
     * the "r_resolved" figure, not the slot one.
     */
    @SerializedName("rs_pending")
    private int slotPendingCount;
    @SerializedName("rs_resolved")
    private int slotResolvedCount;
    /**
     * The four "all_" counters carry the all-beach pending, resolved and escalated figures and the
     * total reported. They are independent fields with no computed sum.
     */
    @SerializedName("all_bspend")
    private int allBsPendingCount;
    @SerializedName("all_bsresolved")
    private int allBsResolvedCount;
    @SerializedName("all_reported")
    private int allReportedCount;
    @SerializedName("all_bsescalated")
    private int allBsEscalatedCount;

    /**
     * Each getter returns its field as stored, whether it was filled by Gson or by the matching
     * setter, whichever ran last.
     */
    public int getAllBsPending() {
        return allBsPendingCount;
    }

    public int getAllBsResolved() {
        return allBsResolvedCount;
    }

    public int getAllBsEscalated() {
        return allBsEscalatedCount;
    }

    public int getAllReported() {
        return allReportedCount;
    }

    public int getPendingConfirm() {
        return pendingConfirmCount;
    }

    public int getPendingAll() {
        return pendingAllCount;
    }

    public int getOffenceList() {
        return offenceListCount;
    }

    public int getResolved() {
        return resolvedCount;
    }

    public int getClosed() {
        return closedCount;
    }

    public int getPendingClose() {
        return pendingCloseCount;
    }

    public int getSlotPending() {
        return slotPendingCount;
    }

    public int getSlotResolved() {
        return slotResolvedCount;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The setters overwrite without checks, so negative or inconsistent values are accepted as
     * given.
     */
    public void setAllBsPending(int allBsPendingCount) {
        this.allBsPendingCount = allBsPendingCount;
    }

    public void setAllBsResolved(int allBsResolvedCount) {
        this.allBsResolvedCount = allBsResolvedCount;
    }

    public void setAllBsEscalated(int allBsEscalatedCount) {
        this.allBsEscalatedCount = allBsEscalatedCount;
    }

    public void setAllReported(int allReportedCount) {
        this.allReportedCount = allReportedCount;
    }

    public void setPendingConfirm(int pendingConfirmCount) {
        this.pendingConfirmCount = pendingConfirmCount;
    }

    public void setPendingAll(int pendingAllCount) {
        this.pendingAllCount = pendingAllCount;
    }

    public void setOffenceList(int offenceListCount) {
        this.offenceListCount = offenceListCount;
    }

    public void setResolved(int resolvedCount) {
        this.resolvedCount = resolvedCount;
    }

    public void setClosed(int closedCount) {
        this.closedCount = closedCount;
    }

    public void setPendingClose(int pendingCloseCount) {
        this.pendingCloseCount = pendingCloseCount;
    }

    public void setSlotPending(int slotPendingCount) {
        this.slotPendingCount = slotPendingCount;
    }

    public void setSlotResolved(int slotResolvedCount) {
        this.slotResolvedCount = slotResolvedCount;
    }

    /**
     * userId is set separately from the counts, so setting counts locally does not tie them to any
     * user unless this is also called.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
