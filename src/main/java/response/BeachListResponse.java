package response;

import app.citizen.model.OffenceReport;

/**
 * Dashboard keys (r_pendclose, all_bspend ...): offences under that counter.
 */
public class BeachListResponse extends ListResponse<OffenceReport> {
}
