/*
 * Holds a user's profile as exchanged in JSON: name, mobile, email, address, dob, state code,
 * country code, pin code, gender and an aadhar value. All of these are read through getters, and
 * no setters exist.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserProfile implements Serializable {

    /**
     * The JSON key is "uname" while the field and getter say userName, so keep the annotation when
     * renaming the field.
     */
    @SerializedName("uname")
    private String userName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("address")
    private String address;
    @SerializedName("dob")
    private String dob;
    @SerializedName("statecode")
    private String stateCode;
    @SerializedName("countrycode")
    private String countryCode;
    @SerializedName("pincode")
    private String pinCode;
    @SerializedName("gender")
    private String gender;
    @SerializedName("aadhar")
    private String aadhar;


    /**
     * Gson uses this empty constructor when deserializing, which leaves every field null until the
     * JSON fills it.
     */
    public UserProfile() {
    }

    /**
     * Sets every field except mobile, which stays null for profiles built this way, so getMobile
     * returns null unless the object came from JSON carrying a "mobile" key.
     */
    public UserProfile(String userName, String email, String address, String dob, String stateCode, String countryCode, String pinCode, String gender, String aadhar) {
        this.userName = userName;
        this.email = email;
        this.address = address;
        this.dob = dob;
        this.stateCode = stateCode;
        this.countryCode = countryCode;
        this.pinCode = pinCode;
        this.gender = gender;
        this.aadhar = aadhar;
    }

    public String getAadhar() {
        return aadhar;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getUserName() {
        return userName;
    }

}
