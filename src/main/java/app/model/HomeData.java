package app.model;

import d8.c_2;
import java.util.List;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenseReport;

/**
 * Unlike the other models here, this class is not Serializable. It has no constructor arguments or
 * setters, so both getters return null unless the fields are filled by other means.
 */
public class HomeData {

    @c_2(value="offcountlist")
    private List<OffenceReport> offCountList;

    @c_2(value="listdisplay")
    private List<OffenseReport> listDisplay;

    public List<OffenseReport> getListDisplay() {
        return listDisplay;
    }

    public List<OffenceReport> getOffCountList() {
        return offCountList;
    }
}
