package app.secure;

import android.util.Base64;

/**
 * Media bytes as Base64 text (no line breaks) for the upload KEY.
 */
public class Base64Util {

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
