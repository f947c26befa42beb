/*
 * Checks and requests Android runtime permissions and reports the outcome through a one-method
 * callback. requestPermissions either answers at once with true, when the API level is below 23 or
 * everything is already granted, or it stores the callback and request code and asks the activity.
 * The activity must forward its own onRequestPermissionsResult to this object, which matches the
 * stored code and reports whether every result was granted. Only one pending request is held at a
 * time, and a new request replaces the previous one.
 */
package com.welmeria.tougoaonline.util.fileselector;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionRequester {

    private PermissionCallback callback;
    private String[] permissions;
    private int requestCode;

    public interface PermissionCallback {
        void onResult(boolean allGranted);
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true without checking;
     * an empty permission list also yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    private void setPendingRequest(PermissionCallback callback, String[] permissions, int requestCode) {
        this.callback = callback;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && !hasPermissions(activity, permissions)) {
            setPendingRequest(callback, permissions, requestCode);
            activity.requestPermissions(permissions, requestCode);
        } else {
            callback.onResult(true);
            // Resets the stored request code to -1 and the callback to null, so a later forwarded
            // result finds nothing to call.
            setPendingRequest(null, null, -1);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored, so several requesters can share one
        // activity callback.
        if (requestCode != this.requestCode) {
            return;
        }
        // An empty grantResults array counts as denied; for example, results {GRANTED, DENIED}
        // stop at the second entry and yield false.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (callback != null) {
            callback.onResult(allGranted);
        }
    }

}
