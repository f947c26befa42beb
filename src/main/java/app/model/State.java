/*
 * Gson-mapped pair of a state code and name; equals compares the code only, and toString prints
 * "stateCode : stateName".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class State implements java.io.Serializable {

    @SerializedName(value="statecode")
    private String stateCode;
    @SerializedName(value="statename")
    private String stateName;

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Two states with the same code are equal even when their names differ.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof State && ((State) other).stateCode.equals(this.stateCode));
    }

    public String toString() {

        return stateCode + " : " + stateName;
    }
}
