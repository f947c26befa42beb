package response;

import app.citizen.model.FeedbackItem;

/**
 * QUERYLIST: the user's feedback queries.
 */
public class QueryListResponse extends ListResponse<FeedbackItem> {
}
