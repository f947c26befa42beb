package response;

import app.citizen.model.VehicleViolation;

/**
 * REWARDDTL: violations behind a reward.
 */
public class RewardDetailResponse extends ListResponse<VehicleViolation> {
}
