package app.model;

import d8.c_2;

/**
 * Beaches are equal by beachId alone, so two entries with the same id and different names count as
 * one.
 */
public class Beach implements java.io.Serializable {
    @c_2(value="beachid")
    private String beachId;
    @c_2(value="beachname")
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
     * Throws NullPointerException if other is a Beach with a null beachId.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof Beach && ((Beach) other).beachId.equals(this.beachId));
    }

    public String toString() {

        return beachId + " : " + beachName;
    }
}
