/*
 * Holds image compression settings as static state: two mutable flags and a fixed JPEG compress
 * format.
 */
package app.util;

import android.graphics.Bitmap;

public class ImageConfig {

    /**
     * Image compression settings
     */
    public static boolean compressEnabled = true;
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public static boolean forceCompress = false;

}
