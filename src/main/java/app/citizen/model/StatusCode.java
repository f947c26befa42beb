package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

/**
 * No equals override, so two instances with the same statusKey still compare unequal.
 */
public class StatusCode implements Serializable {

    @c_2("statuskey")
    private String statusKey;
    @c_2("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
