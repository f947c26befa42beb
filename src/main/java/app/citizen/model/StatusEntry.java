package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

/**
 * Same shape as StatusCode but a separate type; neither compares by statusKey.
 */
public class StatusEntry implements Serializable {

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
