package response;

import app.citizen.model.OffenseReport;

/**
 * OFFENSEDTLS: an offence with its violations, media and actions.
 */
public class OffenceDetailResponse extends ListResponse<OffenseReport> {
}
