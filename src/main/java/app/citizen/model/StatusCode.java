/*
 * Pairs a status key with its status text from JSON, read-only through two getters; its fields and
 * keys match StatusEntry exactly.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StatusCode implements Serializable {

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
