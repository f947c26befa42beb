package app.citizen.model;

import d8.c_2;

/**
 * Does not implement Serializable. There are no setters or constructor arguments, so all six
 * fields stay null unless populated from outside.
 */
public class OfficerAction {

    @c_2("actiondate")
    private String actionDate;
    @c_2("officer")
    private String officer;
    @c_2("agency")
    private String agency;
    @c_2("actionstatus")
    private String actionStatus;
    @c_2("actioncomments")
    private String actionComments;
    @c_2("actionmobile")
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
