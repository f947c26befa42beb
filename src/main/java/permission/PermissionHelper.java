package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for a set of runtime permissions and tells the callback once: granted when all are held,
 * denied otherwise. The activity hands its onRequestPermissionsResult on to handleResult.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 4101;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private final Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    public void handleResult(String[] permissions, int[] grantResults) {
        if (callback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
