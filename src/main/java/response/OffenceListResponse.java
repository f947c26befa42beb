package response;

import app.citizen.model.OffenceSummary;

/**
 * r_offlst / all_reported: reported offences.
 */
public class OffenceListResponse extends ListResponse<OffenceSummary> {
}
