/*
 * Gson fills each field from the JSON key named in its SerializedName annotation; keys absent from
 * an entry leave the field null. There are no setters, and every field is a String, so ids arrive
 * as text.
 */
package push;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the FCM data "text" array.
 */
public class NotificationPayload {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key is lowercase "contenttype"; imageurl and userid follow the same pattern.
     */
    @SerializedName("contenttype")
    private String contentType;
    @SerializedName("imageurl")
    private String imageUrl;
    @SerializedName("userid")
    private String userId;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getContentType() {
        return contentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserId() {
        return userId;
    }
}
