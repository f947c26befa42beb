/*
 * Holds the status of one item, keyed by itemKey, with its date and a displayYn string, as read
 * from JSON; StatusBundle keeps a list of these under "detail".
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StatusItem implements Serializable {

    @SerializedName("itemkey")
    private String itemKey;
    @SerializedName("status")
    private String status;
    @SerializedName("statusdt")
    private String statusDt;
    @SerializedName("displayyn")
    private String displayYn;


    public String getDisplayYn() {
        return displayYn;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDt() {
        return statusDt;
    }
}
