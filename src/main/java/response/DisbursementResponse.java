package response;

import app.citizen.model.Disbursement;

/**
 * DEPOSITED: reward disbursements.
 */
public class DisbursementResponse extends ListResponse<Disbursement> {
}
