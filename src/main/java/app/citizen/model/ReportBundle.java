/*
 * Groups four lists from one response: a main list of ReportSlot and three sub-lists of types from
 * other packages. Gson fills all four, and the getters return the stored lists as they are.
 */
package app.citizen.model;

import app.entity.ServiceDetail;
import app.model.InOutRecord;
import app.model.ItemDetail;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ReportBundle implements Serializable {
    @SerializedName("mainlist")
    private List<ReportSlot> mainList;
    @SerializedName("sublist")
    private List<ServiceDetail> subList;
    @SerializedName("sublisttwo")
    private List<ItemDetail> subListTwo;
    /**
     * Any of the four lists is null when its key is missing from the JSON, so callers should check
     * each one before iterating.
     */
    @SerializedName("sublistthree")
    private List<InOutRecord> subListThree;

    public List<ReportSlot> getMainList() {
        return mainList;
    }

    public List<ServiceDetail> getSubList() {
        return subList;
    }

    public List<InOutRecord> getSubListThree() {
        return subListThree;
    }

    public List<ItemDetail> getSubListTwo() {
        return subListTwo;
    }
}
