package api.response;

/**
 * Reply to OTPREQUEST: api_message is the text shown in the "OTP sent" dialog.
 */
public class MessageResponse extends ApiResponse {
}
