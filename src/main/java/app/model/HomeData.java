/*
 * Holds the two report lists Gson reads from the "offcountlist" and "listdisplay" keys; there are
 * no setters or constructor, so the lists come from deserialization or stay null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenseReport;

public class HomeData {

    @SerializedName(value="offcountlist")
    private List<OffenceReport> offCountList;

    @SerializedName(value="listdisplay")
    private List<OffenseReport> listDisplay;

    public List<OffenseReport> getListDisplay() {
        return listDisplay;
    }

    public List<OffenceReport> getOffCountList() {
        return offCountList;
    }
}
