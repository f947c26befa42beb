/*
 * Describes one violation type with its id, name, point value, category and three flag strings
 * read by Gson, plus a flagged marker that callers toggle through setFlagged. equals and hashCode
 * both come from violationId, so violations can be held in hash sets or maps keyed by their id.
 * toString prints "violationId : violationName".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Violation implements java.io.Serializable {

    @SerializedName(value="violationid")
    private String violationId;
    @SerializedName(value="violationname")
    private String violationName;
    @SerializedName(value="points")
    private int points;
    @SerializedName(value="category")
    private String category;
    @SerializedName(value="sentinelyn")
    private String sentinelYn;
    @SerializedName(value="activeyn")
    private String activeYn;
    @SerializedName(value="dontallow")
    private String dontAllow;

    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name "flagged"; it
     * starts as false.
     */
    boolean flagged;

    public String getActiveYn() {
        return activeYn;
    }

    public String getCategory() {
        return category;
    }

    public String getDontAllow() {
        return dontAllow;
    }

    public int getPoints() {
        return points;
    }

    public String getSentinelYn() {
        return sentinelYn;
    }

    /**
     * Points, category and flagged state are ignored, so a flagged and an unflagged copy of the
     * same violation are equal.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof Violation && ((Violation) other).violationId.equals(this.violationId));
    }

    /**
     * Matches equals; a null id gives 0, and two violations with the same id collapse into a
     * single entry in a HashSet.
     */
    public int hashCode() {
        return violationId == null ? 0 : violationId.hashCode();
    }

    public String getViolationId() {
        return violationId;
    }

    public String getViolationName() {
        return violationName;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setActiveYn(String activeYn) {
        this.activeYn = activeYn;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setDontAllow(String dontAllow) {
        this.dontAllow = dontAllow;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setSentinelYn(String sentinelYn) {
        this.sentinelYn = sentinelYn;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public void setViolationName(String violationName) {
        this.violationName = violationName;
    }

    public String toString() {

        return violationId + " : " + violationName;
    }
}
