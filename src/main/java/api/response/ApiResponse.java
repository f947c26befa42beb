package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Success flag and message that every reply carries, REST and SOAP alike.
 */
public class ApiResponse {
    @SerializedName("api_success")
    private boolean apiSuccess;
    @SerializedName("api_message")
    private String apiMessage;

    public boolean getApiSuccess() {
        return apiSuccess;
    }

    public void setApiSuccess(boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }

    public String getApiMessage() {
        return apiMessage;
    }

    public void setApiMessage(String apiMessage) {
        this.apiMessage = apiMessage;
    }
}
