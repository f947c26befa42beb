/*
 * Describes one vehicle's violation record from JSON: an object id, vehicle number, violation
 * count, points, valid points, landmark, status and date-time. Records are equal when their
 * objectId strings match, and toString prints "objectId : vehicleNo".
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class VehicleViolation2 implements Serializable {

    @SerializedName("oid")
    private String objectId;
    @SerializedName("vehno")
    private String vehicleNo;
    /**
     * The three counts are ints, so a missing JSON key yields 0 rather than null.
     */
    @SerializedName("violationcount")
    private int violationCount;
    @SerializedName("points")
    private int points;
    @SerializedName("validpoints")
    private int validPoints;
    @SerializedName("landmark")
    private String landmark;
    @SerializedName("status")
    private String status;
    @SerializedName("datetime")
    private String dateTime;

    public String getDateTime() {
        return dateTime;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getPoints() {
        return points;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof VehicleViolation2) {
            VehicleViolation2 other = (VehicleViolation2) obj;
            // Matches on objectId only and ignores points and status; a null objectId on the other
            // record throws NullPointerException.
            return other.objectId.equals(objectId);
        } else {
            return false;
        }
    }

    public int getValidPoints() {
        return validPoints;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public int getViolationCount() {
        return violationCount;
    }

    @Override
    public String toString() {
        return "" + objectId + " : " + vehicleNo;
    }
}
