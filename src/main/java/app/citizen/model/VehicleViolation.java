/*
 * Maps one vehicle violation: the vehicle number, reward points, the violation, an approximate
 * reward amount and the offence date. All values are exposed through getters only.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class VehicleViolation implements Serializable {
    @SerializedName("vehno")
    private String vehicleNo;
    @SerializedName("rwdpts")
    private int rewardPoints;
    @SerializedName("violation")
    private String violation;
    /**
     * approxRewardAmount is read as its own double alongside the int rewardPoints. This class does
     * not derive one from the other.
     */
    @SerializedName("approxrwdamt")
    private double approxRewardAmount;
    @SerializedName("offensedt")
    private String offenceDate;

    public double getApproxRewardAmount() {
        return approxRewardAmount;
    }

    public String getOffenceDate() {
        return offenceDate;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getViolation() {
        return violation;
    }
}
