package response;

import app.citizen.model.QueryRecord;

/**
 * QUERY: a feedback query.
 */
public class QueryDetailResponse extends ListResponse<QueryRecord> {
}
