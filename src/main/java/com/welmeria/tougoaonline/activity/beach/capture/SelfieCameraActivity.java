package com.welmeria.tougoaonline.activity.beach.capture;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.base.BaseActivity;
import app.citizen.model.LocationRecord;
import app.model.InOutRecord;
import app.prefs.AppStatusPrefs;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.report.ReportAttendance;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import permission.PermissionHelper;

/**
 * The attendance selfie camera: the front camera takes a photo for one in/out record; with the GPS
 * fix and its address it opens the attendance form (ReportAttendance). A continuous camera stays
 * open for the next selfie, a single one closes.
 */
public class SelfieCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = SelfieCameraActivity.class.getSimpleName();

    private Context context = this;
    private PermissionHelper permissionHelper;
    private Camera camera;
    private int rotation;

    boolean continuousMode;
    boolean locationLocked, captureWaiting;
    InOutRecord record;
    Location location;
    String deviceTime;
    String pendingFile;
    /** 1 = continuous auto focus, 2 = auto focus (the compliance camera's modes). */
    int focusMode = 1;

    public static Intent newIntent(Context context, boolean continuous, InOutRecord record) {
        Intent intent = new Intent(context, SelfieCameraActivity.class);
        intent.putExtra("continuous", continuous);
        intent.putExtra("item", record);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_camera);

        continuousMode = getIntent().getBooleanExtra("continuous", false);
        record = (InOutRecord) getIntent().getSerializableExtra("item");

        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                initViews();
                initCamera();
                enableTracking(true);
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
    }

    private void initViews() {
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.imgSurface)).getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.imgCapture).setOnClickListener(this);
        findViewById(R.id.textCounter).setVisibility(View.GONE);
        findViewById(R.id.lastOffense).setVisibility(View.GONE);
        // the front camera has no flash
        findViewById(R.id.imgFlashOnOff).setVisibility(View.GONE);
        focusMode = AppStatusPrefs.getFocusMode(context);
    }

    /** Opens the front camera (the first one when there is none) and the rotation its pictures need. */
    private void initCamera() {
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
            rotation = info.orientation % 360;
            camera.setDisplayOrientation((360 - rotation) % 360);
            applyFocus();
        } catch (Exception e) {
            Logger.recordException(e);
            DialogHelper.showMessageOnlyDialog(context, "Unable to open the camera", null);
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

    /** The capture button, and the focus switch that the layout wires to onClick. */
    @Override
    public void onClick(View view) {
        if (camera == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.imgFocusOnOff) {
            focusMode = focusMode == 1 ? 2 : 1;
            AppStatusPrefs.setFocusMode(context, focusMode);
            applyFocus();
            ToastUtils.showToast(context, (focusMode == 1 ? "Auto" : "Manual") + " Focus enabled");
        } else if (id == R.id.imgCapture && !captureWaiting) {
            captureWaiting = true;
            camera.takePicture(null, null, (data, cam) -> {
                pendingFile = savePicture(data);
                lockLocation();
            });
        }
    }

    private String savePicture(byte[] data) {
        File dir = FileUtils2.getMediaDirectory(context);
        dir.mkdirs();
        File file = new File(dir, "SELFIE_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data != null ? data : new byte[0]);
        } catch (Exception e) {
            Logger.recordException(e);
        }
        return file.getAbsolutePath();
    }

    /** The selfie keeps the fix it was taken with; without a fix yet it waits for one. */
    private void lockLocation() {
        if (location == null) {
            return;
        }
        locationLocked = true;
        deviceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        fetchAddressFromLocation(location);
    }

    @Override
    protected void onLocationResult(Location location) {
        if (locationLocked) {
            return;
        }
        this.location = location;
        if (captureWaiting && pendingFile != null) {
            lockLocation();
        }
    }

    @Override
    protected void onLocationError(String message) {
        DialogHelper.showMessageDialog(context, "Unable to capture location", message, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                finish();
            }
        });
    }

    @Override
    protected void onLocationNameFound(String locationName) {
        if (pendingFile == null) {
            return;
        }
        String file = pendingFile;
        pendingFile = null;
        captureWaiting = false;
        locationLocked = false;
        Logger.logError(TAG, "Selfie " + file + " at " + locationName);
        LocationRecord fix = new LocationRecord(location.getLatitude(), location.getLongitude(), locationName, deviceTime);
        startActivity(ReportAttendance.createIntent(context, file, "image", rotation, fix, record));
        if (!continuousMode) {
            stopTracking();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTracking();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
