package response;

import app.citizen.model.DashboardCounts;

/**
 * DASHCOUNTS: dashboard counters.
 */
public class DashCountResponse extends ListResponse<DashboardCounts> {
}
