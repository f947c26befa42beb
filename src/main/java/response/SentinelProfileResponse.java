package response;

import app.citizen.model.OffenderDetails;

/**
 * SENPROFILE: the sentinel's profile.
 */
public class SentinelProfileResponse extends ListResponse<OffenderDetails> {
}
