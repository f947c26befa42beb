package response;

import api.response.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A reply whose rows come under "List"; each list reply names its row type.
 */
public class ListResponse<T> extends ApiResponse {
    @SerializedName("List")
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
