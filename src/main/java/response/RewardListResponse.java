package response;

import app.citizen.model.RewardRecord;

/**
 * READYXFER: rewards ready for transfer.
 */
public class RewardListResponse extends ListResponse<RewardRecord> {
}
