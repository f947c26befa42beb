package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

/**
 * Three raw strings; the date in statusDesDt is never parsed or validated here.
 */
public class StatusDescription implements Serializable {

    @c_2("statusdesdt")
    private String statusDesDt;
    @c_2("descstatus")
    private String descStatus;
    @c_2("desc")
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
