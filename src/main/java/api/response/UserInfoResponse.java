/*
 * Holds the user details that the server's login and sign-up replies carry, on top of
 * ApiResponse's success flag and message. Gson fills each field from the JSON key named in its
 * SerializedName, and every value stays the text the server sent. verifyOtp and registerUser hand
 * the whole reply to SessionPrefs.saveUserDetails.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to login and sign-up: the user's details that SessionPrefs.saveUserDetails keeps.
 */
public class UserInfoResponse extends ApiResponse {
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("gender")
    private String gender;
    @SerializedName("useroffice")
    private String userOffice;
    @SerializedName("userdesg")
    private String userDesignation;
    @SerializedName("userdept")
    private String userDepartment;
    @SerializedName("deptcount")
    private String deptCount;
    @SerializedName("lockedyn")
    private String lockedYn;
    /**
     * verifyOtp compares this with "Y" exactly: "Y" opens the details declaration form, and any
     * other value, null included, goes on through loadUserDetails.
     */
    @SerializedName("userdtlreqyn")
    private String userDetailRequestYn;
    @SerializedName("profilecompyn")
    private String proComRequestYn;

    /**
     * There are no setters, so only Gson fills these fields; a key missing from the reply leaves
     * its getter returning null.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getUserOffice() {
        return userOffice;
    }

    public String getUserDesignation() {
        return userDesignation;
    }

    public String getUserDepartment() {
        return userDepartment;
    }

    public String getDeptCount() {
        return deptCount;
    }

    public String getLockedYn() {
        return lockedYn;
    }

    public String getUserDetailRequestYn() {
        return userDetailRequestYn;
    }

    public String getProComRequestYn() {
        return proComRequestYn;
    }
}
