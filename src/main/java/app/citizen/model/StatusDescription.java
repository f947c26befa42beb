/*
 * Holds one status history entry from JSON: a date under "statusdesdt", a status under
 * "descstatus" and description text under "desc", each exposed by a getter.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StatusDescription implements Serializable {

    @SerializedName("statusdesdt")
    private String statusDesDt;
    @SerializedName("descstatus")
    private String descStatus;
    @SerializedName("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getDescStatus() {
        return descStatus;
    }

    public String getStatusDesDt() {
        return statusDesDt;
    }
}
