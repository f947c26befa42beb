package response;

import app.citizen.model.ServerTime;

/**
 * SERVERDATETIME: the server's date-time.
 */
public class ServerTimeResponse extends ListResponse<ServerTime> {
}
