package response;

import app.entity.ServiceDetail;

/**
 * COMPLIANCELISTING: compliance tasks.
 */
public class CleaningListResponse extends ListResponse<ServiceDetail> {
}
