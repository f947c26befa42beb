package response;

import app.citizen.model.BeachItem;

/**
 * BINCOMPLIANCELISTING: item compliance of a beach.
 */
public class UpdatedComplianceListResponse extends ListResponse<BeachItem> {
}
