/*
 * Holds one beach item record that Gson reads from JSON, filling each field from the lower-case
 * key in its @SerializedName annotation. The values are read through getters only. Two instances
 * are equal when their biKey strings match.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BeachItem2 implements Serializable {

    @SerializedName("itemname")
    private String itemName;
    @SerializedName("bikey")
    private String biKey;
    @SerializedName("statusdt")
    private String statusDt;
    @SerializedName("status")
    private String status;
    @SerializedName("itemcode")
    private String itemCode;
    @SerializedName("item")
    private String item;

    public String getBiKey() {
        return biKey;
    }

    public String getStatusDt() {
        return statusDt;
    }

    public String getItem() {
        return item;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on biKey alone, so the other fields may differ. If the other object's
        // biKey is null this throws NullPointerException; a null biKey here only gives false.
        if (obj != null && obj instanceof BeachItem2) {
            BeachItem2 other = (BeachItem2) obj;
            return other.biKey.equals(biKey);
        } else {
            return false;
        }
    }

    public String getStatus() {
        return status;
    }
}
