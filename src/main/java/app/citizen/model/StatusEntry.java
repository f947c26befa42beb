/*
 * Pairs a status key with status text read from JSON; StatusBundle uses it as the element type of
 * its status list.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StatusEntry implements Serializable {

    @SerializedName("statuskey")
    private String statusKey;
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
