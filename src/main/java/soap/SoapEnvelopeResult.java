package soap;

import app.citizen.model.DataResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON inside a SOAP reply: encrypted data, a message and the server's flag ("N" = no error).
 */
public class SoapEnvelopeResult extends DataResponse {
    @SerializedName("message")
    private String apiMessage;
    @SerializedName("successflag")
    private String successFlag;

    public String getApiMessage() {
        return apiMessage;
    }

    public String getSuccessFlag() {
        return successFlag;
    }
}
