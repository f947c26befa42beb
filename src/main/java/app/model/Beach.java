/*
 * Gson-mapped record pairing a beach id with its name; equals compares only the id, and toString
 * renders it as "id : name".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Beach implements java.io.Serializable {
    @SerializedName(value="beachid")
    private String beachId;
    @SerializedName(value="beachname")
    private String beachName;

    public String getBeachId() {
        return beachId;
    }

    public String getBeachName() {
        return beachName;
    }

    public void setBeachId(String beachId) {
        this.beachId = beachId;
    }

    public void setBeachName(String beachName) {
        this.beachName = beachName;
    }

    /**
     * Two beaches are equal when their ids match, whatever their names.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof Beach && ((Beach) other).beachId.equals(this.beachId));
    }

    public String toString() {

        return beachId + " : " + beachName;
    }
}
