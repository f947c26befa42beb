package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

/**
 * All four values, including the date and the display flag, are raw strings that nothing here
 * parses.
 */
public class StatusItem implements Serializable {

    @c_2("itemkey")
    private String itemKey;
    @c_2("status")
    private String status;
    @c_2("statusdt")
    private String statusDt;
    @c_2("displayyn")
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
