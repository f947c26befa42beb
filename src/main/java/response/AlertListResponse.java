package response;

import app.citizen.model.Notification2;

/**
 * ALERTLIST: the user's notifications.
 */
public class AlertListResponse extends ListResponse<Notification2> {
}
