/*
 * Static helpers keep registration data in a preference store named "RegisterPreference". Contact
 * fields (email, phone, password) are set one key at a time, while the remaining personal fields
 * are written together by saveDetails in a single commit. Every getter returns "" for a key that
 * was never written. clearRegister empties the whole store, including fields written by either
 * path.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.secure.EncryptedPreferences;

public class RegisterPrefs
{
    /**
     * A fresh EncryptedPreferences instance is created per call for the "RegisterPreference"
     * store, so nothing is cached between calls.
     */
    private static SharedPreferences getPrefs(Context context)
    {
        SharedPreferences mSharedPreferences= new EncryptedPreferences(context, "RegisterPreference");
        return  mSharedPreferences;
    }

    /**
     * Each single-field setter commits immediately and returns the commit result. Several calls in
     * a row therefore mean several separate writes.
     */
    public static boolean setEmail(Context context, String email)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("email", email);
        return editor.commit();
    }

    public static boolean setPhone(Context context, String phone)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("phone", phone);
        return editor.commit();
    }
    public static boolean setPassword(Context context, String password)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("password", password);
        return editor.commit();
    }

    public static String getPhone(Context context)
    {
        return getPrefs(context).getString("phone", "");
    }
    public static String getPassword(Context context)
    {
        return getPrefs(context).getString("password", "");
    }
    /**
     * This key and the ones read by the getters below it (gender, dob, aadharno, address,
     * countrycode, statecode, pin) are written only by saveDetails, so all of them read "" until
     * that has run.
     */
    public static String getName(Context context)
    {
        return getPrefs(context).getString("name", "");
    }

    public static String getGender(Context context)
    {
        return getPrefs(context).getString("gender", "");
    }

    public static String getDob(Context context)
    {
        return getPrefs(context).getString("dob", "");
    }

    public static String getEmail(Context context)
    {
        return getPrefs(context).getString("email", "");
    }
    public static String getAadharNo(Context context)
    {
        return getPrefs(context).getString("aadharno", "");
    }
    public static String getAddress(Context context)
    {
        return getPrefs(context).getString("address", "");
    }
    public static String getCountryCode(Context context)
    {
        return getPrefs(context).getString("countrycode", "");
    }
    public static String getStateCode(Context context)
    {
        return getPrefs(context).getString("statecode", "");
    }
    public static String getPin(Context context)
    {
        return getPrefs(context).getString("pin", "");
    }


    /**
     * All eight keys go into one editor and one commit, so they are saved together or the commit
     * reports false. A null argument is passed straight to putString for its key.
     */
    public static boolean saveDetails(Context context, String Name, String Address, String CountryCode, String StateCode, String Pin, String Dob, String Gender,String AadharNo)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("name", Name);
        editor.putString("address", Address);
        editor.putString("countrycode", CountryCode);
        editor.putString("statecode", StateCode);
        editor.putString("pin", Pin);
        editor.putString("dob", Dob);
        editor.putString("gender", Gender);
        editor.putString("aadharno", AadharNo);
        return editor.commit();
    }
    /**
     * clear() drops every key in this store, including email, phone and password set separately.
     * Afterwards every getter here returns "".
     */
    public static boolean clearRegister(Context context)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.clear();
        return editor.commit();
    }
}
