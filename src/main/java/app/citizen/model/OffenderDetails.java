/*
 * Holds offender details as Gson reads them: an image, a vehicle number, bank, branch, account
 * number and IFSC, a driving licence and a PAN. Every value is a plain String, exposed read-only
 * through getters. The class applies no formatting or validation.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OffenderDetails implements Serializable {
    /**
     * image is kept as the string from the payload. This class does not decode or interpret it.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("vehno")
    private String vehicleNo;
    @SerializedName("bank")
    private String bank;
    @SerializedName("branch")
    private String branch;
    @SerializedName("accno")
    private String accountNo;
    @SerializedName("ifsc")
    private String ifsc;
    @SerializedName("dl")
    private String drivingLicence;
    @SerializedName("panno")
    private String panNo;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBank() {
        return bank;
    }

    public String getBranch() {
        return branch;
    }

    public String getDrivingLicence() {
        return drivingLicence;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getImage() {
        return image;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }
}
