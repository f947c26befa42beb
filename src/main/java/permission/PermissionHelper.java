package permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.welmeria.tougoaonline.util.fileselector.PermissionRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        List<String> asked = new ArrayList<>(Arrays.asList(permissions));
        // Android 13 and later never grant the old storage permissions, and the app's own media
        // folder (getExternalFilesDir) needs none, so they are not asked for there.
        if (Build.VERSION.SDK_INT >= 33) {
            asked.removeAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        requester.requestPermissions(activity, REQUEST_CODE, allGranted -> {
            if (allGranted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }, asked.toArray(new String[0]));
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        requester.onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults);
    }
}
