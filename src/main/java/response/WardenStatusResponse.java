package response;

import app.citizen.model.StatusBundle;

/**
 * INVSTATUSCOMPLIANCE: one bundle of status codes and item statuses.
 */
public class WardenStatusResponse extends ListResponse<StatusBundle> {
}
