/*
 * Holds one action taken on a report as read from JSON: its date, the officer and agency, a
 * status, comments and a mobile number. Each value is read back through a getter, and with no
 * setters the values come only from deserialization.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;

public class OfficerAction {

    @SerializedName("actiondate")
    private String actionDate;
    @SerializedName("officer")
    private String officer;
    @SerializedName("agency")
    private String agency;
    @SerializedName("actionstatus")
    private String actionStatus;
    @SerializedName("actioncomments")
    private String actionComments;
    @SerializedName("actionmobile")
    private String actionMobile;

    public String getActionComments() {
        return actionComments;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getActionMobile() {
        return actionMobile;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public String getAgency() {
        return agency;
    }

    public String getOfficer() {
        return officer;
    }
}
