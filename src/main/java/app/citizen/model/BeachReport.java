/*
 * Maps a beach report with the reporter's name, a reference id, beach, comments, an image with its
 * media type, a position, an int type and a timestamp. There is no constructor, so instances come
 * from Gson with the default constructor and are read through getters only.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BeachReport implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("refid")
    private String refId;
    @SerializedName("beachname")
    private String beachName;
    @SerializedName("comments")
    private String comments;
    @SerializedName("image")
    private String image;
    @SerializedName("mediatype")
    private String mediaType;
    /**
     * This payload uses "lat" and "long", unlike the "latitude" and "longitude" keys in other
     * models here. Each class's annotations must follow its own payload.
     */
    @SerializedName("lat")
    private double latitude;
    @SerializedName("long")
    private double longitude;
    /**
     * type is a primitive int, so a missing "type" key reads as 0.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("datetime")
    private String dateTime;

    public String getBeachName() {
        return beachName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getRefId() {
        return refId;
    }

    public String getComments() {
        return comments;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
