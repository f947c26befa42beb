package response;

import app.model.ServiceDetail;

/**
 * SERVICELIST: available services.
 */
public class ServiceListResponse extends ListResponse<ServiceDetail> {
}
