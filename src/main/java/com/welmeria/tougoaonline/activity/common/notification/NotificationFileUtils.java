/*
 * Builds local storage paths for notification media: a file name taken from a URL's last path
 * segment, and a fixed subfolder of the public Downloads directory.
 */
package com.welmeria.tougoaonline.activity.common.notification;

import android.net.Uri;
import android.os.Environment;

public class NotificationFileUtils {

    public static String fileNameFromUrl(final String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    static String getAppDownloadDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/TrafficSentinel";
    }
}
