package response;

import app.citizen.model.CommentItem;

/**
 * QUERYDTLS: replies to a feedback query.
 */
public class QueryReplyListResponse extends ListResponse<CommentItem> {
}
