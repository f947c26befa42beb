/*
 * Static helpers keep the logged-in user's session in a preference store named
 * "SessionPreference". Data arrives in batches from saveUserDetails (server user info plus the
 * logged-in flag), saveUserProfile (a subset of the same keys) and saveServiceDetails (role and
 * service fields), each in one commit. Keys shared between batches, such as userdesg, username and
 * email, hold whichever batch committed last. Getters default to "" except userid, which defaults
 * to "NA", and loggedin, which defaults to false. clearSession wipes all of it.
 */
package app.prefs;

import api.response.UserInfoResponse;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.Logger;

import app.citizen.model.OffenderDetails;
import app.citizen.model.UserProfile;

import app.model.VersionInfo;

import app.secure.EncryptedPreferences;

public class SessionPrefs
{
    /**
     * Each call builds a new EncryptedPreferences for "SessionPreference"; state lives only in
     * that named store.
     */
    private static SharedPreferences getPrefs(Context context)
    {
        SharedPreferences mSharedPreferences= new EncryptedPreferences(context, "SessionPreference");
        return  mSharedPreferences;
    }

    public static String getUserId(Context context)
    {
        // Unlike the other getters, the fallback here is "NA", so a missing user id is not an
        // empty string. For example, after clearSession this returns "NA".
        return getPrefs(context).getString("userid", "NA");
    }
    public static String getRegNo(Context context)
    {
        return getPrefs(context).getString("regno", "");
    }

    public static String getUserRole(Context context)
    {
        return getPrefs(context).getString("userrole", "");
    }

    public static String getUserDesg(Context context)
    {
        return getPrefs(context).getString("userdesg", "");
    }

    public static String getServiceDtlId(Context context)
    {
        return getPrefs(context).getString("servicedtlid", "");
    }

    /**
     * The answer comes from the stored role, not from the "useroffice" key that saveUserDetails
     * writes. A role of "U" gives "Y", and any other role, including "" when unset, gives "N".
     */
    public static String getUserOfficeYn(Context context)
    {
        if("U".equals(getUserRole(context)))
        {
            return "Y";
        }
        return "N";
    }

    public static String getUserDtlReqYn(Context context)
    {
        return getPrefs(context).getString("userdtlreqyn", "");
    }

    /**
     * A null image is stored as "", so getImage returns "" whether the image was absent or never
     * set. offenderDetails itself must be non-null, since it is dereferenced.
     */
    public static boolean setImage(Context context, OffenderDetails offenderDetails)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("image", offenderDetails.getImage()!=null?offenderDetails.getImage():"");
        return editor.commit();
    }

    public static String getImage(Context context)
    {
        return  getPrefs(context).getString("image", "");
    }

    public static String getUsername(Context context)
    {
        return getPrefs(context).getString("username", "");
    }

    public static String getEmail(Context context)
    {
        return getPrefs(context).getString("email", "");
    }

    public static String getMobile(Context context)
    {
        return getPrefs(context).getString("mobile", "");
    }

    public static String getLockedYn(Context context)
    {
        return getPrefs(context).getString("lockedyn", "");
    }

    public static String getProfileCompYn(Context context)
    {
        return getPrefs(context).getString("profilecompyn", "");
    }

    public static String getMediaSkipVisibleYn(Context context)
    {
        return getPrefs(context).getString("mediaskipvisibleyn", "");
    }

    /**
     * This flag is written only by saveUserDetails, so it stays false until that has committed
     * with loggedIn true, and it returns to false after clearSession.
     */
    public static boolean getLoggedIn(Context context)
    {
        return getPrefs(context).getBoolean("loggedin", false);
    }

    public static boolean setMediaSkipVisibleYn(Context context, String mediaskipvisibleyn)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("mediaskipvisibleyn", mediaskipvisibleyn);
        return editor.commit();
    }

    public static boolean setUserDtlReqYn(Context context, String userdtlreqyn)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("userdtlreqyn", userdtlreqyn);
        return editor.commit();
    }

    /**
     * Twelve string keys and the loggedin flag are committed together. The designation written
     * here shares the "userdesg" key with saveServiceDetails, so whichever runs last decides what
     * getUserDesg returns.
     */
    public static boolean saveUserDetails(Context context, UserInfoResponse userInfo, boolean loggedIn)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("userid", userInfo.getUserId());
        editor.putString("username", userInfo.getUserName());
        editor.putString("email", userInfo.getEmail());
        editor.putString("mobile", userInfo.getMobile());
        editor.putString("gender", userInfo.getGender());
        editor.putString("useroffice", userInfo.getUserOffice());
        editor.putString("userdesg", userInfo.getUserDesignation());
        editor.putString("userdept", userInfo.getUserDepartment());
        editor.putString("deptcount", userInfo.getDeptCount());
        editor.putString("lockedyn", userInfo.getLockedYn());
        editor.putString("userdtlreqyn", userInfo.getUserDetailRequestYn());
        editor.putString("profilecompyn", userInfo.getProComRequestYn());
        editor.putBoolean("loggedin", loggedIn);
        return editor.commit();
    }

    /**
     * Only username, email, mobile and gender are overwritten. The id, flags and login state from
     * saveUserDetails stay as they were.
     */
    public static boolean saveUserProfile(Context context, UserProfile userInfo)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("username", userInfo.getUserName());
        editor.putString("email", userInfo.getEmail());
        editor.putString("mobile", userInfo.getMobile());
        editor.putString("gender", userInfo.getGender());
        return editor.commit();
    }

    /**
     * The full versionInfo.toString() goes to the error log before the write. versionInfo must be
     * non-null because toString and the getters are called on it.
     */
    public static boolean saveServiceDetails(Context context, VersionInfo versionInfo)
    {
        Logger.logError("SESSIONPREF","Set USER SERVICE CHECK "+versionInfo.toString());
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("regno", versionInfo.getRegNo());
        editor.putString("userrole", versionInfo.getUserRole());
        editor.putString("servicedtlid", versionInfo.getServiceDtlId());
        editor.putString("userdesg", versionInfo.getUserDesg());
        return editor.commit();
    }

    /**
     * Clearing removes every session key at once, so afterwards getUserId gives "NA", getLoggedIn
     * gives false and the other getters give "".
     */
    public static boolean clearSession(Context context)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.clear();
        return editor.commit();
    }
}
