package app.notification;

import java.io.Serializable;

/**
 * A received notification as handed to NotificationDetailActivity.
 */
public class NotificationData implements Serializable {
    private final String title;
    private final String body;
    private final String type;
    private final String readYn;
    private final String contentType;
    private final String mediaUrl;
    private final String receivedDateTime;

    public NotificationData(String title, String body, String type, String readYn, String contentType, String mediaUrl, String receivedDateTime) {
        this.title = title;
        this.body = body;
        this.type = type;
        this.readYn = readYn;
        this.contentType = contentType;
        this.mediaUrl = mediaUrl;
        this.receivedDateTime = receivedDateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
