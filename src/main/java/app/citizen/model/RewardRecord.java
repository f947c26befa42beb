/*
 * Maps one reward: an id, int points, a double amount and a date. Identity is the id alone, with
 * equals and hashCode kept consistent.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RewardRecord implements Serializable {
    @SerializedName("id")
    private String rewardId;
    /**
     * rewardPoints and rewardAmount are read separately from the payload. Neither is computed from
     * the other here.
     */
    @SerializedName("rewardpts")
    private int rewardPoints;
    @SerializedName("rewardamt")
    private double rewardAmount;
    @SerializedName("rewarddate")
    private String rewardDate;

    public String getRewardId() {
        return rewardId;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    /**
     * Ids are compared null-safely. Two rewards with null ids are equal, and two with id "R1" are
     * equal whatever their points. hashCode below returns 0 for null and the String hash
     * otherwise, so it stays consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof RewardRecord && (rewardId == null ? ((RewardRecord)obj).rewardId == null : rewardId.equals(((RewardRecord)obj).rewardId));
    }

    @Override
    public int hashCode() {
        return rewardId == null ? 0 : rewardId.hashCode();
    }

    /**
     * For example, id "R1" dated "2024-01-01" prints "R1 : 2024-01-01".
     */
    @Override
    public String toString() {
        return rewardId + " : " + rewardDate;
    }
}
