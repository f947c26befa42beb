package api.response;

/**
 * Reply to REGISTERSENTINEL.
 */
public class SentinelResponse extends ApiResponse {
}
