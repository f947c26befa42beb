/*
 * Wraps a single "data" string from a response, read through getData. It is null when the key is
 * absent.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
