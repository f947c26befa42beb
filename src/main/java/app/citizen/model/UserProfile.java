package app.citizen.model;

import d8.c_2;
import java.io.Serializable;

/**
 * No equals override, so two profiles with identical fields are still different objects in lists
 * and sets.
 */
public class UserProfile implements Serializable {

    @c_2("uname")
    private String userName;
    @c_2("mobile")
    private String mobile;
    @c_2("email")
    private String email;
    @c_2("address")
    private String address;
    @c_2("dob")
    private String dob;
    @c_2("statecode")
    private String stateCode;
    @c_2("countrycode")
    private String countryCode;
    @c_2("pincode")
    private String pinCode;
    @c_2("gender")
    private String gender;
    @c_2("aadhar")
    private String aadhar;


    /**
     * Leaves every field null until it is filled from outside this class.
     */
    public UserProfile() {
    }

    /**
     * There is no mobile parameter, so a profile built here has a null mobile.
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

    /**
     * Returned as stored text; the date format is never parsed or checked here.
     */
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
