/*
 * Sends log text to Firebase Crashlytics and, in debug builds, to logcat. Every method records
 * either a custom key named by the tag or the exception. Logcat output depends on debugLogging,
 * except in logErrorWhenEnabled, which depends on loggingEnabled.
 */
package app.util;

import app.base.BaseLocationActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {


    private static boolean loggingEnabled = false;
    /**
     * Read once when the class loads, so logcat output follows AppConfig.DEBUG as it stood at that
     * moment.
     */
    private static boolean debugLogging = AppConfig.DEBUG;


    //android.util.Log.i
    public static void logInfo(String tag, String text) {
        // A custom key keeps only its latest value, so repeated calls with the same tag leave only
        // the last text in a crash report.
        FirebaseCrashlytics.getInstance().setCustomKey(tag, text);

        if (debugLogging) {
            android.util.Log.i(tag, text);
        }
    }

    //android.util.Log.w
    public static void logWarning(String tag, String text, Exception e) {
        FirebaseCrashlytics.getInstance().setCustomKey(tag, text);
        FirebaseCrashlytics.getInstance().recordException(e);

        if (debugLogging) {
            android.util.Log.w(tag, text, e);
        }
    }

    //android.util.Log.e
    public static void logError(String tag, String text) {
        FirebaseCrashlytics.getInstance().setCustomKey(tag, text);

        // Messages tagged with BaseLocationActivity's simple name still reach Crashlytics but
        // never logcat.
        if (debugLogging && !tag.equals(BaseLocationActivity.class.getSimpleName())) {
            android.util.Log.e(tag, text);
        }
    }

    // Log crash
    public static void logThrowable(Throwable e) {
        FirebaseCrashlytics.getInstance().recordException(e);

        if (debugLogging) {
            e.printStackTrace();
        }
    }

    // Log crash
    public static void recordException(Throwable e) {
        FirebaseCrashlytics.getInstance().recordException(e);

        if (debugLogging) {
            e.printStackTrace();
        }
    }

    //android.util.Log.e if loggingEnabled only
    public static void logErrorWhenEnabled(String tag, String text) {
        FirebaseCrashlytics.getInstance().setCustomKey(tag, text);

        if (loggingEnabled) {
            android.util.Log.e(tag, text);
        }
    }
}
