/*
 * Wraps the "serverdatetime" string from a response, read through a getter. It is null when the
 * key is absent.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;

public class ServerTime {
    @SerializedName("serverdatetime")
    private String serverDateTime;

    public String getServerDateTime() {
        return serverDateTime;
    }
}
