/*
 * Checks and requests the fine and coarse location runtime permissions for one Activity. The
 * outcome of a request arrives in that Activity's onRequestPermissionsResult with request code 2.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LocationPermissionHelper {

    Activity mActivity;

    public LocationPermissionHelper(Activity activity) {
        this.mActivity = activity;
    }

    public boolean hasLocationPermission() {
        int accessFineLocationPermissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocationPermissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both permissions must be granted; coarse access alone counts as no permission.
        return accessFineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED
                && accessCoarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Both permissions are asked for in one request. If the user chose not to be asked
            // again, the system may show no prompt and the result simply reports denial.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
    }
}
