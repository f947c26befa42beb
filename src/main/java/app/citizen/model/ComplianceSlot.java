/*
 * Holds one compliance slot as Gson reads it: an offence id, a completion date, a beach, a slot
 * name and a region. All values are strings, exposed through getters only.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ComplianceSlot implements Serializable {
    /**
     * This class reads "offenceid", while ActionRecord reads "offid" for an offence id. Each
     * annotation must match its own payload.
     */
    @SerializedName("offenceid")
    private String offenceId;
    @SerializedName("compdate")
    private String compDate;
    @SerializedName("compbeach")
    private String compBeach;
    @SerializedName("slotname")
    private String slotName;
    @SerializedName("region")
    private String region;

    public String getCompBeach() {
        return compBeach;
    }

    public String getCompDate() {
        return compDate;
    }

    public String getOffenceId() {
        return offenceId;
    }

    public String getRegion() {
        return region;
    }

    public String getSlotName() {
        return slotName;
    }
}
