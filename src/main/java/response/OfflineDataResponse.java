package response;

import app.model.HomeData;

/**
 * ALLBS_PENDOFFLINE: the data kept for offline use.
 */
public class OfflineDataResponse extends ListResponse<HomeData> {
}
