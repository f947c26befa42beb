/*
 * Holds one notification as Gson reads it: a numeric id, reference number, title, text, type,
 * share and media flags, a media URL and a date-time. All of these are read-only through getters.
 * Two notifications are equal when their notificationId values match, and toString pairs the id
 * with the title.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Notification2 implements Serializable {

    @SerializedName("notificationid")
    private Long notificationId;
    @SerializedName("notifyrefno")
    private String notifyRefNo;
    @SerializedName("notifytitle")
    private String notifyTitle;
    @SerializedName("notifytext")
    private String notifyText;
    @SerializedName("notifytype")
    private String notifyType;
    /**
     * allowShareYn and mediaYn are kept as the raw strings from the JSON; nothing here checks or
     * converts their content.
     */
    @SerializedName("allowshareyn")
    private String allowShareYn;
    @SerializedName("mediayn")
    private String mediaYn;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("datetime")
    private String dateTime;


    public String getAllowShareYn() {
        return allowShareYn;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaYn() {
        return mediaYn;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Notification2) {
            Notification2 other = (Notification2) obj;
            // Compares Long values, so 5 equals 5 even across different Long objects; a null id on
            // the other notification throws NullPointerException.
            return other.notificationId.equals(notificationId);
        } else {
            return false;
        }
    }

    public String getNotifyRefNo() {
        return notifyRefNo;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getNotifyType() {
        return notifyType;
    }

    @Override
    public String toString() {
        return "" + notificationId + " : " + notifyTitle;
    }
}
