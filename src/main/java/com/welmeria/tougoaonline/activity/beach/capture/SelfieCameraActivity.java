package com.welmeria.tougoaonline.activity.beach.capture;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import app.citizen.model.LocationRecord;
import app.model.InOutRecord;
import app.prefs.AppStatusPrefs;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.report.ReportAttendance;

import java.util.List;

/**
 * The attendance selfie camera: the front camera takes a photo for one in/out record; with the GPS
 * fix and its address it opens the attendance form (ReportAttendance). A continuous camera stays
 * open for the next selfie, a single one closes. Preview, capture and the fix are AppCameraActivity's.
 */
public class SelfieCameraActivity extends AppCameraActivity {
    private static final String TAG = SelfieCameraActivity.class.getSimpleName();

    private int rotation;
    /** 1 = continuous auto focus, 2 = auto focus (the compliance camera's modes). */
    int focusMode = 1;

    public static Intent newIntent(Context context, boolean continuous, InOutRecord record) {
        Intent intent = new Intent(context, SelfieCameraActivity.class);
        intent.putExtra("continuous", continuous);
        intent.putExtra("item", record);
        return intent;
    }

    /** Photos only: no microphone. */
    @Override
    protected String[] permissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    /** Tap to capture only (no video, no gallery thumbnail). */
    @Override
    protected void initViews() {
        ((SurfaceView) findViewById(R.id.imgSurface)).getHolder().addCallback(this);
        findViewById(R.id.imgCapture).setOnClickListener(this);
        findViewById(R.id.textCounter).setVisibility(View.GONE);
        findViewById(R.id.lastOffense).setVisibility(View.GONE);
        // the front camera has no flash
        findViewById(R.id.imgFlashOnOff).setVisibility(View.GONE);
        focusMode = AppStatusPrefs.getFocusMode(this);
    }

    /** Opens the front camera (the first one when there is none) and the rotation its pictures need. */
    @Override
    protected void initCamera() {
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            Camera.getCameraInfo(id, info);
            rotation = info.orientation % 360;
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - rotation) % 360 : rotation);
            applyFocus();
        } catch (Exception e) {
            Logger.recordException(e);
            DialogHelper.showMessageOnlyDialog(this, "Unable to open the camera", null);
        }
    }

    private void applyFocus() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        String mode = focusMode == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The focus switch that the layout wires to onClick; the capture button is the parent's. */
    @Override
    public void onClick(View view) {
        if (camera != null && view.getId() == R.id.imgFocusOnOff) {
            focusMode = focusMode == 1 ? 2 : 1;
            AppStatusPrefs.setFocusMode(this, focusMode);
            applyFocus();
            ToastUtils.showToast(this, (focusMode == 1 ? "Auto" : "Manual") + " Focus enabled");
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected String filePrefix() {
        return "SELFIE_";
    }

    /** Every selfie opens the attendance form; only a single camera closes. */
    @Override
    protected void handOff(String file, String type, String locationName) {
        Logger.logError(TAG, "Selfie " + file + " at " + locationName);
        LocationRecord fix = new LocationRecord(location.getLatitude(), location.getLongitude(), locationName, deviceTime);
        startActivity(ReportAttendance.createIntent(this, file, type, rotation, fix,
                (InOutRecord) getIntent().getSerializableExtra("item")));
        if (!continuousMode) {
            stopTracking();
            finish();
        }
    }
}
