/*
 * Holds one offence report as a mutable bean. Gson fills it from JSON, and every one of its ten
 * fields has both a getter and a setter, so code can also build or edit a report field by field.
 * All values are plain strings with no parsing. equals is not overridden, so reports compare by
 * identity.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OffenceReport implements Serializable {
    @SerializedName("offenceid")
    private String offenceId;
    /**
     * objectId comes from "oid" and is separate from offenceId. The two are read and written
     * independently.
     */
    @SerializedName("oid")
    private String objectId;
    @SerializedName("datetime")
    private String dateTime;
    @SerializedName("touristspot")
    private String touristSpot;
    @SerializedName("locationname")
    private String locationName;
    @SerializedName("landmark")
    private String landmark;
    /**
     * violations is held as a single String. This class does not split or parse it into individual
     * violations.
     */
    @SerializedName("violations")
    private String violations;
    /**
     * readYn is kept as the raw flag string, not converted to a boolean, so any check must compare
     * it against the exact value the payload carries.
     */
    @SerializedName("readyn")
    private String readYn;
    @SerializedName("reportedby")
    private String reportedBy;
    @SerializedName("status")
    private String status;

    public String getDateTime() {
        return dateTime;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getOffenceId() {
        return offenceId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getReadYn() {
        return readYn;
    }

    public String getStatus() {
        return status;
    }

    public String getTouristSpot() {
        return touristSpot;
    }

    public String getReportedBy() {
        return reportedBy;
    }

    public String getViolations() {
        return violations;
    }

    /**
     * The setters store their argument unchanged, with no validation or null check. A report built
     * by hand therefore holds exactly what was passed.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setOffenceId(String offenceId) {
        this.offenceId = offenceId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTouristSpot(String touristSpot) {
        this.touristSpot = touristSpot;
    }

    public void setReportedBy(String reportedBy) {
        this.reportedBy = reportedBy;
    }

    public void setViolations(String violations) {
        this.violations = violations;
    }
}
