/*
 * Binds a reply whose rows come under "users" instead of ListResponse's "List", so it extends
 * ApiResponse directly and declares its own list field.
 */
package response;

import api.response.ApiResponse;

import app.citizen.model.UserProfile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * USERPROFILE: the user's profile rows.
 */
public class UserProfileResponse extends ApiResponse {
    @SerializedName("users")
    private List<UserProfile> users;

    public List<UserProfile> getUsers() {
        return users;
    }
}
