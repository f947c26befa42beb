/*
 * Pairs a payload with the id of its system notification. Equality and hash use only that id, so
 * hash-based collections treat two items with the same id as one, whatever their payload or user.
 */
package push;

import app.citizen.model.UserProfile;

/**
 * A payload waiting in the messaging service's queue, under its system notification id.
 */
public class NotificationItem {
    private final NotificationPayload payload;
    private final int notificationId;
    /**
     * The user is null until setUser is called.
     */
    private UserProfile user;

    public NotificationItem(NotificationPayload payload, int notificationId) {
        this.payload = payload;
        this.notificationId = notificationId;
    }

    public NotificationPayload getPayload() {
        return payload;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NotificationItem && ((NotificationItem) other).notificationId == notificationId;
    }

    @Override
    public int hashCode() {
        return notificationId;
    }
}
