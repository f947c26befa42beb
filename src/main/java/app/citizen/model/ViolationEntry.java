/*
 * Maps one violation linked to an offence. The constructor sets the offence id, violation id, name
 * and serial number. The int recordId from "id" is assigned separately through setId, and equality
 * uses serialNo alone.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ViolationEntry implements Serializable {
    /**
     * recordId stays 0 until setId assigns it or Gson reads "id". Its accessors are named setId
     * and getId, not after the field.
     */
    @SerializedName("id")
    private int recordId;
    @SerializedName("offid")
    private String offenceId;
    @SerializedName("vioid")
    private String violationId;
    @SerializedName("vioname")
    private String violationName;
    @SerializedName("viosrno")
    private String serialNo;

    public ViolationEntry(String offenceId, String violationId, String violationName, String serialNo) {
        this.offenceId = offenceId;
        this.violationId = violationId;
        this.violationName = violationName;
        this.serialNo = serialNo;
    }

    public String getOffenceId() {
        return offenceId;
    }

    public String getViolationId() {
        return violationId;
    }

    public String getViolationName() {
        return violationName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Only serialNo is compared. Two entries with serial "1" are equal even when their offence ids
     * or violation ids differ.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ViolationEntry && ((ViolationEntry)obj).serialNo.equals(serialNo);
    }

    public int getId() {
        return recordId;
    }

    /**
     * For example, violationId "V3" with name "Littering" prints "V3 : Littering".
     */
    @Override
    public String toString() {
        return violationId + " : " + violationName;
    }
}
