package app.model;

import d8.c_2;

/**
 * Records are equal when their attKey values match. Position, status, distance and all other
 * fields play no part in equals.
 */
public class InOutRecord implements java.io.Serializable {

    @c_2(value="attkey")
    private String attKey;
    @c_2(value="atttype")
    private String attType;
    @c_2(value="datetime")
    private String dateTime;
    @c_2(value="attinout")
    private String attInOut;
    @c_2(value="displayyn")
    private String displayYn;
    @c_2(value="lat")
    private double lat;
    @c_2(value="long")
    private double lng;
    @c_2(value="beachid")
    private String beachId;
    @c_2(value="beachname")
    private String beachName;
    @c_2(value="status")
    private String status;
    @c_2(value="distance")
    private int distance;
    @c_2(value="attinouticoncolor")
    private String attIconColor;
    @c_2(value="attinoutmessage")
    private String attInOutMessage;


    /**
     * attIconColor and attInOutMessage are not taken here. They stay null until their setters run.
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
     * Throws NullPointerException when other is an InOutRecord whose attKey is null. A null attKey
     * on this object only yields false.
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

    public void setAttType(String attType) {
        this.attType = attType;
    }

    public void setAttIconColor(String attIconColor) {
        this.attIconColor = attIconColor;
    }

    public void setAttInOutMessage(String attInOutMessage) {
        this.attInOutMessage = attInOutMessage;
    }

    /**
     * Joins the key and the in/out value, so attKey "A1" with attInOut "B" gives "A1 : B".
     */
    public String toString() {

        return attKey + " : " + attInOut;
    }
}
