/*
 * Static helpers read and write app-wide status flags and strings in a preference store named
 * "AppStatusPreference". Each setter commits one key on its own, and each getter supplies its own
 * default for a key that was never written. No state is kept in this class; every call opens the
 * store afresh through getPrefs, so values persist only through the store itself.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.secure.EncryptedPreferences;

public class AppStatusPrefs
{
    /**
     * A new EncryptedPreferences wrapper is built on every call with the same store name, so all
     * methods here share data only through that name, not through an object.
     */
    private static SharedPreferences getPrefs(Context context)
    {
        SharedPreferences mSharedPreferences= new EncryptedPreferences(context, "AppStatusPreference");
        return  mSharedPreferences;
    }

    public static boolean setFocusMode(Context context, int mode)
    {   SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("focus_mode", mode);
        // commit() writes synchronously and returns whether the write succeeded, which is passed
        // back as this method's result.
        return editor.commit();
    }

    public static int getFocusMode(Context context)
    {
        // When the key was never written the mode reads as 1, so callers see 1 before any
        // setFocusMode call.
        return getPrefs(context).getInt("focus_mode", 1);
    }

    public static boolean setAppStatus(Context context, boolean appOpened)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("app_status", appOpened);
        return editor.commit();
    }

    public static boolean getAppStatus(Context context)
    {
        // The default is true, so a fresh install reports the status as set until
        // setAppStatus(context, false) is committed.
        return getPrefs(context).getBoolean("app_status", true);
    }

    public static boolean setProfileUpdated(Context context, boolean profileUpdated)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("profile_updated", profileUpdated);
        return editor.commit();
    }

    public static boolean getProfileUpdated(Context context)
    {
        return getPrefs(context).getBoolean("profile_updated", false);
    }

    /**
     * This setter has no matching getter in this class.
     */
    public static boolean setFcmUpdated(Context context, boolean fcmUpdated)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("fcm_updated", fcmUpdated);
        return editor.commit();
    }

    public static boolean setFcmId(Context context, String fcmId)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("fcm_id", fcmId);
        return editor.commit();
    }

    public static String getFcmId(Context context)
    {
        // An unset id reads as an empty string rather than null, so callers test for emptiness,
        // not null.
        return getPrefs(context).getString("fcm_id", "");
    }

    public static boolean setServerTime(Context context, String serverTime)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("server_time", serverTime);
        return editor.commit();
    }

    public static boolean setSyncStatus(Context context, boolean syncRequired)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("sync_status", syncRequired);
        return editor.commit();
    }

    /**
     * With the default of true, sync reads as required until setSyncStatus(context, false) has
     * been committed.
     */
    public static boolean getSyncStatus(Context context)
    {
        return getPrefs(context).getBoolean("sync_status", true);
    }

    /**
     * As with getFcmId, a missing value comes back as "" and never as null.
     */
    public static String getServerTime(Context context)
    {
        return getPrefs(context).getString("server_time", "");
    }
}
