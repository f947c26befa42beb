package response;

import api.response.ApiResponse;

/**
 * Reply to UPDATELOC, COMPLIANCESTATUSSAVE and UPDATESTATUS: success flag and message only.
 */
public class SaveResponse extends ApiResponse {
}
