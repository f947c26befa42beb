/*
 * Groups two lists read together from one JSON object: status entries under "status" and per-item
 * status rows under "detail". Each getter returns its list, or null if the key was absent.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class StatusBundle implements Serializable {

    @SerializedName("status")
    private List<StatusEntry> statuses;
    @SerializedName("detail")
    private List<StatusItem> details;


    public List<StatusItem> getDetails() {
        return details;
    }

    public List<StatusEntry> getStatuses() {
        return statuses;
    }
}
