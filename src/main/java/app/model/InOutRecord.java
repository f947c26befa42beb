/*
 * Carries one attendance entry keyed by attKey, with its type, time, in/out value, position,
 * beach, status and distance, each mapped to a JSON key by Gson. The constructor fills every field
 * except the icon color and message. Those two are set later through their setters, or from the
 * "attinouticoncolor" and "attinoutmessage" keys when Gson builds the object. equals compares
 * attKey alone, and toString gives "attKey : attInOut".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class InOutRecord implements java.io.Serializable {

    @SerializedName(value="attkey")
    private String attKey;
    @SerializedName(value="atttype")
    private String attType;
    @SerializedName(value="datetime")
    private String dateTime;
    @SerializedName(value="attinout")
    private String attInOut;
    @SerializedName(value="displayyn")
    private String displayYn;
    @SerializedName(value="lat")
    private double lat;
    /**
     * Stored as lng but read from and written to the JSON key "long".
     */
    @SerializedName(value="long")
    private double lng;
    @SerializedName(value="beachid")
    private String beachId;
    @SerializedName(value="beachname")
    private String beachName;
    @SerializedName(value="status")
    private String status;
    @SerializedName(value="distance")
    private int distance;
    @SerializedName(value="attinouticoncolor")
    private String attIconColor;
    @SerializedName(value="attinoutmessage")
    private String attInOutMessage;


    /**
     * Leaves attIconColor and attInOutMessage null, so callers that need them must set them
     * afterwards; Gson does not rely on this constructor to fill the fields.
     */
    public InOutRecord(String attKey, String attType, String dateTime, String attInOut,
                       String displayYn, double lat, double lng, String beachId,
                       String beachName, String status, int distance) {

        this.attKey = attKey;
        this.attType = attType;
        this.dateTime = dateTime;
        this.attInOut = attInOut;
        this.displayYn = displayYn;
        this.lat = lat;
        this.lng = lng;
        this.beachId = beachId;
        this.beachName = beachName;

        this.status = status;
        this.distance = distance;
    }

    public String getAttInOut() {
        return attInOut;
    }

    public String getAttKey() {
        return attKey;
    }

    public String getAttType() {
        return attType;
    }

    public String getAttIconColor() {
        return attIconColor;
    }

    public String getAttInOutMessage() {
        return attInOutMessage;
    }

    /**
     * Two records are equal when their attKey values match, regardless of time, position or
     * status.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof InOutRecord && ((InOutRecord)other).attKey.equals(this.attKey));
    }

    public String getBeachId() {
        return beachId;
    }

    public String getBeachName() {
        return beachName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDisplayYn() {
        return displayYn;
    }

    public int getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getStatus() {
        return status;
    }

    /**
     * attType is the only constructor-set field that also has a setter, so it alone of those can
     * change after construction.
     */
    public void setAttType(String attType) {
        this.attType = attType;
    }

    public void setAttIconColor(String attIconColor) {
        this.attIconColor = attIconColor;
    }

    public void setAttInOutMessage(String attInOutMessage) {
        this.attInOutMessage = attInOutMessage;
    }

    public String toString() {

        return attKey + " : " + attInOut;
    }
}
