/*
 * Holds one bank branch as Gson reads it: a bank key, a branch key and a display name for each. It
 * has only getters, so the values stay as deserialized. It is Serializable, so Java serialization
 * can carry it.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BankBranch implements Serializable {
    @SerializedName("bankkey")
    private String bankKey;
    @SerializedName("branchkey")
    private String branchKey;
    @SerializedName("bankname")
    private String bankName;
    @SerializedName("branchname")
    private String branchName;

    public String getBankKey() {
        return bankKey;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchKey() {
        return branchKey;
    }

    public String getBranchName() {
        return branchName;
    }

    /**
     * Only the two keys appear, not the names. For example, bankKey "B1" and branchKey "07" give
     * "Bank B1 Branch 07".
     */
    @Override
    public String toString() {
        return "Bank " + bankKey + " Branch " + branchKey;
    }
}
