package permission;

import android.app.Activity;

import com.welmeria.tougoaonline.util.fileselector.PermissionRequester;

/**
 * Asks for a set of runtime permissions through PermissionRequester and tells the callback once:
 * onGranted when all are held, onDenied otherwise. The activity hands its
 * onRequestPermissionsResult on to this helper's.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 4101;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private final Activity activity;
    private final PermissionRequester requester = new PermissionRequester();

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        requester.requestPermissions(activity, REQUEST_CODE, allGranted -> {
            if (allGranted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }, permissions);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        requester.onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults);
    }
}
