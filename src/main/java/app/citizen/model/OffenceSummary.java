/*
 * Read-only counterpart of OffenceReport with the same JSON keys but without "oid", "readyn" or
 * "reportedby". Gson ignores keys a class does not declare, so the same payload can be read into
 * either class. Values are strings exposed through getters only.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OffenceSummary implements Serializable {
    @SerializedName("offenceid")
    private String offenceId;
    @SerializedName("datetime")
    private String dateTime;
    @SerializedName("touristspot")
    private String touristSpot;
    @SerializedName("locationname")
    private String locationName;
    @SerializedName("landmark")
    private String landmark;
    @SerializedName("violations")
    private String violations;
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

    public String getStatus() {
        return status;
    }

    public String getTouristSpot() {
        return touristSpot;
    }

    public String getViolations() {
        return violations;
    }
}
