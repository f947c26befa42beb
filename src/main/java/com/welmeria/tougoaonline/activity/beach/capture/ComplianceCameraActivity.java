/*
 * Records short evidence videos, and handles captured photos, for a beach compliance report, then
 * checks where and when each capture happened before passing it on. Every capture goes through
 * resumeLocationCapture, which locks the current fix and resolves its place name; the result
 * arrives in onLocationNameFound, which rejects an unexpected place, checks the stored server time
 * with one resync retry, and routes to proceedToForm. A photo waits on two gates, pictureReady
 * from the location step and serverTimeChecked from SavePictureTask, because saving and the
 * address lookup run in parallel; a video first passes through VideoProcessTask and
 * onVideoRecorded. In continuous mode each capture is stored in the media repository and the
 * camera stays open; otherwise the report form opens and this screen finishes. The legacy Camera
 * is opened in surfaceCreated and released in surfaceDestroyed, and flag fields carry each capture
 * across these asynchronous callbacks.
 */
package com.welmeria.tougoaonline.activity.beach.capture;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import app.base.BaseActivity;
import app.entity.MediaItem;
import error.ErrorFactory;
import app.image.ImageLoader;
import app.citizen.model.LocationRecord;
import app.citizen.model.ReportSlot;
import permission.PermissionHelper;
import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.ImageConfig;
import app.util.Logger;
import app.util.RotateTransformation;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.report.ReportComplianceActivity;
import com.welmeria.tougoaonline.activity.gallery.OffenceMediaDisplayActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SurfaceHolder.Callback ties the camera's lifetime to the preview surface. View.OnClickListener
 * serves only the flash and focus buttons; the capture button gets its own listeners in
 * setupCaptureButton.
 */
public class ComplianceCameraActivity extends BaseActivity
        implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = ComplianceCameraActivity.class.getSimpleName();

    /**
     * Finger distance from the previous pinch event. handleZoom compares the new distance with it
     * to choose zoom in or zoom out, and a second finger going down resets it.
     */
    float lastPinchDistance = 0;

    private Context context = this;
    /**
     * Opened in surfaceCreated, and stopped, released and set to null in surfaceDestroyed.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private Camera.PictureCallback pictureCallback;
    /**
     * Created with the activity, so it posts to the UI thread. It drives timerRunnable, and
     * removeCallbacksAndMessages(null) in onPause and in VideoProcessTask clears everything it has
     * queued.
     */
    private Handler handler = new Handler();

    /**
     * releaseRecorder and prepareRecorder both swap in a new instance, so this field does not hold
     * a released recorder until onDestroy sets it to null.
     */
    private MediaRecorder mediaRecorder;
    private SurfaceView surfaceView;
    private ImageView captureButton;
    private ImageView flashButton;
    private ImageView focusButton;
    private PermissionHelper permissionHelper;
    private TextView timerText;
    private TextView hintText;
    CircleImageView lastOffenseView;
    OrientationEventListener orientationListener;

    /**
     * 0 equals CAMERA_FACING_BACK and selects the back camera in surfaceCreated,
     * getCameraRotation, prepareRecorder and applyCameraSettings; any other value selects the
     * front camera.
     */
    int cameraFacing = 0;
    /**
     * Holds the saved photo after SavePictureTask and the recorded .mp4 after VideoProcessTask;
     * proceedIfReady reads it as the image path.
     */
    private File videoFile = null;
    boolean pictureInProgress;
    int minFocusMode = 5;
    /**
     * Megabytes held back from the free space in getRemainingSpace before recording is allowed.
     */
    int minFreeSpaceMb = 100;
    /**
     * Applied twice: as the recorder cap of 10 * 1000 * 1000 bytes, and in onVideoRecorded as
     * whole 1024-based megabytes.
     */
    int maxFileSizeMb = 10;
    int maxVideoSeconds = 15;
    /**
     * Shared by the flash and focus buttons, so a tap on either one within 1 second of the last
     * accepted tap on either is ignored.
     */
    long lastClickTime = 0;

    String locationName;

    /**
     * Read from the "continuous" extra. True stores every capture and keeps the camera open; false
     * hands a single capture to the report form.
     */
    boolean continuousMode;
    /**
     * Set by onVideoRecorded once the size check passes, and read by the video branch of
     * onLocationNameFound.
     */
    String videoPath;
    String videoThumbPath;

    /**
     * Gate set by onLocationNameFound when the place and time are accepted and photo bytes exist;
     * cleared in onPictureTaken.
     */
    boolean pictureReady;
    /**
     * Second photo gate, set 100 ms after SavePictureTask finishes; proceedIfReady needs both
     * gates.
     */
    boolean serverTimeChecked;
    /**
     * Rotation in degrees (0, 90, 180 or 270) from getCameraRotation at photo time, stored with
     * the media; proceedToForm forces it to 0 for video.
     */
    int facingCount;
    /**
     * Raw JPEG bytes from onPictureTaken. Recording start sets it to null, so a later location
     * result does not treat the capture as a photo.
     */
    byte[] pictureData;
    private File mediaDir = null;

    ProgressDialog pictureDialog = null;
    ProgressDialog videoDialog = null;
    /**
     * Ensures one finger lift starts only one VideoProcessTask. It is cleared when recording
     * starts, when processing yields no files, and when onVideoRecorded accepts a video.
     */
    boolean videoProcessing;
    /**
     * Only ever set to true, so the size or duration limit toast appears at most once for each
     * activity instance.
     */
    boolean sizeLimitNotified;
    /**
     * Screen rotation bucket (0, 90, 180 or 270) from the orientation listener; getCameraRotation
     * uses it for photo and video rotation.
     */
    private int displayRotation = 90;
    private SavePictureTask savePictureTask;
    int lastOrientationStep = 0;
    /**
     * Device tilt turned into a recorder hint for the front camera: a step of 0 gives 90, 270
     * gives 0, 90 gives 180, and a step of 180 keeps the previous hint.
     */
    int videoOrientationHint = 90;
    // 2: flash on (torch when supported), 3: flash off
    int flashMode = 3;
    // 1: continuous auto focus, 2: manual (tap to focus)
    int focusMode = 1;
    /**
     * Set from the zoom ratios in surfaceCreated and divided into 20 by handleZoom to size each
     * zoom step.
     */
    int zoomMultiplier = 0;
    /**
     * Current zoom index, kept within 0 and the camera's getMaxZoom by handleZoom.
     */
    int zoomLevel = 0;
    boolean meteringSupported;
    private int previewWidth = 320;

    private long elapsedSinceStart = 0;
    private long recordStartTime = SystemClock.uptimeMillis();
    private long totalElapsed = 0;
    private long elapsedBase = 0;
    /**
     * 16000 ms, which is the 15 s limit plus 1 s. At 0 ms elapsed the timer shows 00:16, from 1 to
     * 1000 ms it shows 00:15, and it reaches 00:00 just after 15 s, when setMaxDuration(15000)
     * ends the recording.
     */
    private long maxRecordMillis = (15 * 1000) + (1000);

    /**
     * Countdown shown while recording. It reposts itself with no delay, so it runs on every pass
     * of the UI message queue until the handler's callbacks are removed.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSinceStart = SystemClock.uptimeMillis() - recordStartTime;
            totalElapsed = elapsedBase + elapsedSinceStart;

            // Remaining whole seconds, using integer division. For example, 16000 - 4500 = 11500
            // gives 11, shown as 00:11.
            long sec = ((maxRecordMillis - totalElapsed) / 1000);

            int timer = (int) (sec);

            int minutes = timer / 60;
            int hours = minutes / 60;
            int seconds = timer % 60;

            timerText.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            handler.postDelayed(this, 0);
        }
    };
    private VideoProcessTask videoProcessTask = null;
    /**
     * Set by prepareRecorder from the device time. VideoProcessTask rebuilds the .mp4 path and the
     * "t_" thumbnail name from it, so both must use the same value.
     */
    private String recordingBaseName = null;

    /**
     * Result of the last onSyncTimeSynced. When false, onLocationNameFound skips the time check;
     * resumeLocationCapture sets it back to true for each capture.
     */
    boolean serverAvailable = true;
    /**
     * locationLocked freezes the fix used for the current capture so onLocationResult cannot
     * replace it; locationPending marks a capture that is waiting for a first fix.
     */
    boolean locationLocked, locationPending;
    Location location;
    /**
     * Formatted when a photo is saved or a recording is prepared, and stored with the media as its
     * capture time.
     */
    String deviceTime;

    private LiveData<List<MediaItem>> offenseMediaData;
    private MediaItem latestOffense;
    /**
     * Size of the observed media list; canRecordMore stops new recordings at 100.
     */
    private int offenseCount;

    /**
     * Values from the launching intent, passed unchanged to the report form in openReport.
     */
    String timeSlotId;
    String timeSlot;
    String beachName;
    String beachId;
    String distance;
    String compDate;
    String submittedCount;


    /**
     * Receives the place name for the locked fix, and is entered again from onSyncTimeSynced after
     * a time retry. The checks run in order: place text, then server time, then photo or video
     * routing. Any rejection shows a dialog that finishes the activity.
     */
    @Override
    protected void onLocationNameFound(String locationName) {
        super.onLocationNameFound(locationName);
        Logger.logError(TAG, "CAPTURE gotLocationName " + locationName);

        Logger.logError(TAG, "Location " + locationName + " " + this.location.getLatitude() + " " + this.location.getLongitude());
        this.locationName = locationName;

        // A non-null name passes if it contains " goa" in any letter case or the exact text "
        // 403". A null name skips this check entirely.
        if (locationName != null && !locationName.toLowerCase().contains(" goa") && !locationName.contains(" 403")) {
            try {
                Logger.logThrowable(ErrorFactory.create("Invalid Location => Location " + locationName + " " + this.location.getLatitude() + " " + this.location.getLongitude()));
            } catch (Exception e) {
                Logger.recordException(e);
            }
            showInvalidLocationDialog();
            return;
        }
        boolean validDate = true;
        if (serverAvailable) {
            String serverTime = AppStatusPrefs.getServerTime(context);

            Logger.logError(TAG, "Device: " + deviceTime + " Server: " + serverTime);

            // The result of DateUtils.isWithinTimeLimit on the stored server time decides whether
            // the capture's time is accepted.
            validDate = DateUtils.isWithinTimeLimit("yyyy-MM-dd HH:mm:ss", serverTime);

            if (!validDate) {
                // The first failure triggers a fresh syncServerTime and returns; onSyncTimeSynced
                // then calls back here with timeRetried set, and a second failure ends in the
                // invalid-time dialog.
                if (!timeRetried) {
                    timeRetried = true;
                    syncServerTime();
                    return;
                }

                try {
                    Logger.logThrowable(ErrorFactory.create("Invalid Device Time => DeviceTime: " + deviceTime + " ServerTime:" + serverTime));
                } catch (Exception e) {
                    Logger.recordException(e);
                }

                showInvalidTimeDialog();

                return;
            }
        } else {
            Logger.logError(TAG, "Server Down");
        }

        // pictureTakenPending tells a photo capture apart from a video capture, since both end
        // here.
        if (pictureTakenPending) {
            if (pictureData != null) {
                // The location side is done, but proceedIfReady still waits for serverTimeChecked
                // from SavePictureTask.
                pictureReady = true;
                proceedIfReady();
            } else {
                // A photo flow with no bytes is abandoned: the flag is cleared and its progress
                // dialog dismissed.
                pictureTakenPending = false;

                try {
                    if (pictureDialog != null && pictureDialog.isShowing()) {
                        pictureDialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.recordException(e);
                }
            }
        } else {
            try {
                if (videoDialog != null && videoDialog.isShowing()) videoDialog.dismiss();
            } catch (Exception e) {
                Logger.recordException(e);
            }

            // Only a video accepted by onVideoRecorded has a path, so a location result without
            // one just dismisses the dialog.
            if (videoPath != null) {
                proceedToForm(videoPath, videoThumbPath, "video");
            }
        }
    }

    /**
     * Records whether the time sync succeeded. It only re-enters validation while a retry is
     * pending, so the sync that onResume starts does not trigger a capture.
     */
    @Override
    protected void onSyncTimeSynced(boolean synced) {
        super.onSyncTimeSynced(synced);
        serverAvailable = synced;


        if (timeRetried) {
            onLocationNameFound(locationName);
        }
    }

    /**
     * Keeps the newest fix unless a capture has locked one. If a capture was waiting for a fix,
     * that capture resumes now.
     */
    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        Logger.logError(TAG, "CAPTURE onLocationChanged " + locationLocked);

        if (!locationLocked) {
            this.location = location;

            if (locationPending) {
                locationPending = false;
                resumeLocationCapture();
            }
        }
    }

    /**
     * With no fix available the screen cannot validate a capture, so confirming the dialog closes
     * the activity. An exception while showing the dialog is only printed.
     */
    @Override
    public void onLocationError(String message) {
        super.onLocationError(message);

        try {
            DialogHelper.showMessageDialog(context, "Unable to capture location", message, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A false result dismisses both progress dialogs; they cannot be cancelled by the user, so
     * otherwise they would stay on screen.
     */
    @Override
    public void onSettingsResult(boolean resultCode) {
        super.onSettingsResult(resultCode);

        if (!resultCode) {

            try {
                if (videoDialog != null && videoDialog.isShowing()) {
                    videoDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.recordException(e);
            }

            try {
                if (pictureDialog != null && pictureDialog.isShowing()) {
                    pictureDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.recordException(e);
            }

        }
    }

    boolean pictureTakenPending, timeRetried;

    /**
     * Shared entry point for validating a photo or a video. It locks the fix and resets
     * serverAvailable and timeRetried so each capture gets one fresh time retry. Without a fix it
     * sets locationPending, and onLocationResult calls back here.
     */
    public void resumeLocationCapture() {
        if (location != null) {
            locationLocked = true;
            serverAvailable = true;
            timeRetried = false;
            fetchAddressFromLocation(location);
        } else {
            locationPending = true;
        }
    }

    /**
     * Returning true consumes both volume keys, so they do nothing on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decodes in two passes: first only the bounds, to get the sample size calculateSampleSize
     * picks for a 1080 by 1920 target, then the downsampled bitmap, which is re-encoded at quality
     * 85 with ImageConfig.compressFormat. Returns null for null or empty input and on any
     * exception.
     */
    protected byte[] compressJpeg(byte[] data) {
        try {
            byte[] compressedBytes = null;

            if (data != null && data.length != 0) {

                BitmapFactory.Options options_file = new BitmapFactory.Options();
                options_file.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options_file);
                options_file.inSampleSize = calculateSampleSize(options_file, 1080, 1920);
                Logger.logError(TAG, "options.inSampleSize: " + options_file.inSampleSize);
                options_file.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options_file);

                Logger.logError(TAG, "Bitmap Before Editing");

                Logger.logError(TAG, "Bitmap file length:" + ((bitmap.getByteCount() / 1024.0)) + "kb");

                Logger.logError(TAG, "Bitmap output size:(" + bitmap.getWidth() + "," + bitmap.getHeight());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(ImageConfig.compressFormat, 85, baos);
                compressedBytes = baos.toByteArray();
            }

            return compressedBytes;
        } catch (Exception ex) {
            Logger.logThrowable(ex);
            return null;
        }
    }

    /**
     * Check proceed
     */
    private void proceedIfReady() {
        // Runs from both the location path and the save task, and proceeds only for whichever call
        // finds both gates set. The saved photo path is passed as both file and thumbnail.
        Logger.logError(TAG, "CAPTURE checkToProceed " + pictureReady + " " + serverTimeChecked);

        if (pictureReady && serverTimeChecked) {
            pictureTakenPending = false;

            try {
                if (pictureDialog != null && pictureDialog.isShowing()) {
                    pictureDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.recordException(e);
            }

            proceedToForm(videoFile.toString(), videoFile.toString(), "image");
        }
    }


    /**
     * Returns a new BitmapDrawable over a copy of the bitmap, or null when the drawable is not
     * bitmap-backed or has no bitmap.
     */
    private Drawable copy(Drawable drawableIn) {
        Bitmap bitmap = null;
        if (drawableIn instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawableIn).getBitmap();
        }


        if (bitmap != null) {
            Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            Logger.logError(TAG, "OFFENSE_MEDIA Bitmap not null");

            return new BitmapDrawable(getResources(), copy);
        } else {
            Logger.logError(TAG, "OFFENSE_MEDIA Bitmap null");
            return null;
        }
    }

    /**
     * The last-capture thumbnail is shown only in continuous mode with a latest item. Otherwise it
     * is set to INVISIBLE, which keeps its layout space. The image load is skipped once the
     * activity is destroyed.
     */
    private void displayLatestMedia() {
        Logger.logError(TAG, "OFFENSE_MEDIA displayLatestMedia");

        try {
            if (lastOffenseView != null) {
                if (continuousMode) {
                    if (latestOffense != null) {
                        Logger.logError(TAG, "OFFENSE_MEDIA LatestMedia Details-> " + latestOffense.toString());

                        lastOffenseView.setVisibility(View.VISIBLE);

                        if (!isDestroyed()) {
                            String thumb = latestOffense.getThumb();
                            int rotation = latestOffense.getRotation();

                            // A copy of the current image is used as placeholder
                            Drawable placeholderRef = copy(lastOffenseView.getDrawable());

                            // The thumbnail is rotated by the rotation stored with the item, and
                            // the copy of the current image is shown until the load completes.
                            ImageLoader.with(context)
                                    .load(thumb)
                                    .placeholder(placeholderRef)
                                    .transform(new RotateTransformation(rotation))
                                    .into(lastOffenseView);
                        }
                    } else {
                        Logger.logError(TAG, "OFFENSE_MEDIA LatestMedia not found");
                        lastOffenseView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Logger.logError(TAG, "OFFENSE_MEDIA Camera not Continuous");
                    lastOffenseView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Switches between 2 (on) and 3 (off); any other value is left unchanged. applyCameraSettings
     * then reapplies all parameters and restarts the preview.
     */
    private void toggleFlash() {
        try {
            if (flashMode == 2) {
                flashMode = 3;
            } else if (flashMode == 3) {
                flashMode = 2;
            }

            applyCameraSettings();
        } catch (Exception ex) {
            ToastUtils.showToast(context, " Some error occurred. " + ex.getLocalizedMessage());
        }
    }

    /**
     * The new mode is saved in AppStatusPrefs, and surfaceCreated reads it back the next time the
     * camera opens. The toast names the mode just enabled; "Auto" is the default text for
     * switching from 2 to 1.
     */
    private void toggleFocus() {
        try {
            String str = "Auto";
            if (focusMode == 1) {
                str = "Manual";
                focusMode = 2;
            } else if (focusMode == 2) {
                focusMode = 1;
            }

            AppStatusPrefs.setFocusMode(context, focusMode);
            applyCameraSettings();

            ToastUtils.showToast(context, str + " Focus enabled");
        } catch (Exception ex) {
            ToastUtils.showToast(context, " Some error occurred. " + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The extra keys must match the ones onCreate reads. The slot supplies the id, name, distance,
     * date and submitted count.
     */
    public static Intent newIntent(Context context, boolean continuousMode, String beachName, String beachId, ReportSlot slot) {
        Intent intent = new Intent(context, ComplianceCameraActivity.class);
        intent.putExtra("continuous", continuousMode);
        intent.putExtra("beachname", beachName);
        intent.putExtra("beachid", beachId);
        intent.putExtra("timeslotid", slot.getReportSlotId());
        intent.putExtra("timeslot", slot.getReportSlotName());
        intent.putExtra("distance", slot.getDistance());
        intent.putExtra("compdate", slot.getCompDate());
        intent.putExtra("count", slot.getSubmittedCount());
        return intent;
    }

    /**
     * Rotation for captured output, combining the sensor mounting angle with displayRotation. Back
     * camera: with sensor 90 and display 90, (90 + 90) % 360 = 180. Front camera, which mirrors:
     * with sensor 270 and display 0, (270 - 0 + 360) % 360 = 270.
     */
    private int getCameraRotation() {
        int degrees = displayRotation;

        Camera.CameraInfo info = new Camera.CameraInfo();

        if (cameraFacing == 0) {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        } else {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        }

        int camRotation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camRotation = (info.orientation - degrees + 360) % 360;
        } else {
            camRotation = (info.orientation + degrees) % 360;
        }

        return camRotation;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compliance_camera);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reads the extras written by newIntent; a missing string extra becomes null.
        continuousMode = getIntent().getBooleanExtra("continuous", false);
        timeSlotId = getIntent().getStringExtra("timeslotid");
        timeSlot = getIntent().getStringExtra("timeslot");
        beachName = getIntent().getStringExtra("beachname");
        beachId = getIntent().getStringExtra("beachid");
        distance = getIntent().getStringExtra("distance");
        compDate = getIntent().getStringExtra("compdate");
        submittedCount = getIntent().getStringExtra("count");

        permissionHelper = new PermissionHelper(this);
        // Views, the camera and the media folder are set up only once every permission is granted.
        permissionHelper.requestPermissions(
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {

                        initViews();

                        startOrientationListener();

                        // The media folder is created before the camera opens, so later photo and
                        // video paths point into an existing directory.
                        mediaDir = FileUtils2.getMediaDirectory(context);

                        if (!mediaDir.exists()) {
                            mediaDir.mkdirs();
                        }

                        initCamera();

                        // The camera is non-null here only if initCamera opened it right away. The
                        // flash button is hidden for a front camera, whose flash settings
                        // applyCameraSettings skips.
                        if (camera != null) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(cameraFacing, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                flashButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                }
        );

        // Starts observing the stored media whether or not permissions are granted; the results
        // update offenseCount and the thumbnail.
        observeOffenseMedia();
    }

    private void showInvalidLocationDialog() {
        DialogHelper.showInvalidLocationDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                finish();
            }
        });
    }

    private void showInvalidTimeDialog() {
        DialogHelper.showInvalidTimeDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                finish();
            }
        });
    }

    /**
     * Splits the 0 to 359 degree tilt into 24 buckets of 15 degrees. For example, 100 / 15 = 6
     * maps to step 90 and hint 180, and 200 / 15 = 13 maps to 180, which keeps the hint. The same
     * reading also updates displayRotation.
     */
    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int[] values = {
                        0, 0, 0, 90, 90, 90, 90, 90, 90, 180, 180, 180, 180, 180, 180, 270,
                        270, 270, 270, 270, 270, 0, 0, 0
                };

                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat; it would otherwise index the table at -1.
                if (orientation == -1) return;

                int value = (orientation / 15);

                int videoOrientation = values[value];

                if (lastOrientationStep != videoOrientation) {
                    lastOrientationStep = videoOrientation;
                    if (lastOrientationStep == 0) {
                        videoOrientationHint = 90;
                    } else if (lastOrientationStep == 270) {
                        videoOrientationHint = 0;
                    } else if (lastOrientationStep == 90) {
                        videoOrientationHint = 180;
                    }

                }

                displayRotation = orientationToRotation(orientation);
            }
        };

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * A recorder is created up front so prepareRecorder and releaseRecorder always find an
     * instance. The timer stays hidden until recording starts.
     */
    private void initViews() {
        mediaRecorder = new MediaRecorder();
        surfaceView = (SurfaceView) findViewById(R.id.imgSurface);
        timerText = (TextView) findViewById(R.id.textCounter);
        captureButton = (ImageView) findViewById(R.id.imgCapture);
        flashButton = (ImageView) findViewById(R.id.imgFlashOnOff);
        focusButton = (ImageView) findViewById(R.id.imgFocusOnOff);

        timerText.setVisibility(View.GONE);

        hintText = (TextView) findViewById(R.id.hintTextView);

        lastOffenseView = (CircleImageView) findViewById(R.id.lastOffense);
        lastOffenseView.setOnClickListener(this::openOffenseMedia);

        setupCaptureButton();
        focusButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        displayLatestMedia();
    }

    /**
     * The first list element is taken as the latest capture, and the list size feeds the 100-item
     * limit. A null or empty list hides the thumbnail.
     */
    private void onOffenseMediaLoaded(List<MediaItem> list) {
        if (list != null) {
            Logger.logError(TAG, "OFFENSE_MEDIA list size " + list.size());
            offenseCount = list.size();
            if (list.size() != 0) {
                latestOffense = list.get(0);
            } else {
                latestOffense = null;
            }
        } else {
            Logger.logError(TAG, "OFFENSE_MEDIA list null");
            latestOffense = null;
        }

        displayLatestMedia();
    }

    private void openOffenseMedia(View view) {
        Intent intent = OffenceMediaDisplayActivity.createIntent(context, latestOffense, 0);
        startActivity(intent);
    }

    /**
     * Maps a tilt angle to 0, 90, 180 or 270 degrees: 316 to 45 gives 0, 46 to 135 gives 90, 136
     * to 225 gives 180, and 226 to 315 gives 270. For example, 100 gives 90 and 350 gives 0.
     */
    private int orientationToRotation(int orientation) {
        if (orientation > 315 || orientation <= 45) {
            return 0;
        } else if (orientation > 45 && orientation <= 135) {
            return 90;
        } else if (orientation > 135 && orientation <= 225) {
            return 180;
        } else if (orientation > 225 && orientation <= 315) {
            return 270;
        } else
            throw new RuntimeException("Error....");
    }

    /**
     * Uses the fix locked by resumeLocationCapture. Continuous mode inserts a MediaItem and
     * unlocks the fix so the next capture takes a new one. Otherwise tracking stops, the report
     * form opens, and this activity finishes.
     */
    private void proceedToForm(String file, String thumb, String type) {
        Logger.logError(TAG, "File: " + file + " Thumb: " + thumb + " Type: " + type);

        Logger.logError(TAG, "proceedToForm Location " + locationName + " " + this.location.getLatitude() + " " + this.location.getLongitude());

        if (continuousMode) {
            if (type.equals("video")) {
                facingCount = 0;
            }

            MediaItem media = new MediaItem(SessionPrefs.getUserId(context), file, thumb, facingCount, type, this.location.getLatitude(), this.location.getLongitude(), locationName, deviceTime);
            mediaRepository.insert(media);
            locationLocked = false;
        } else {
            stopTracking();


            LocationRecord locationRecord = new LocationRecord(this.location.getLatitude(), this.location.getLongitude(), locationName, deviceTime);
            openReport(file, type, facingCount, locationRecord);
            finish();
        }
    }

    /**
     * Opens the form with this capture (a video carries 0 as facingCount); ComplianceItemCamera
     * opens its item's form instead.
     */
    protected void openReport(String file, String type, int facingCount, LocationRecord locationRecord) {
            Intent intent;
            if (type.equals("image")) {
                intent = ReportComplianceActivity.createIntent(context, file, type, facingCount, locationRecord, timeSlotId, timeSlot, beachName, beachId, compDate, distance, submittedCount);
            } else {
                intent = ReportComplianceActivity.createIntent(context, file, type, 0, locationRecord, timeSlotId, timeSlot, beachName, beachId, compDate, distance, submittedCount);
            }
            startActivity(intent);
    }

    /**
     * Called by applyCameraSettings after it stops the preview. This sets the parameters,
     * reapplies the display orientation and restarts the preview; a failure is only logged.
     */
    private void applyParameters(Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
            setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * reset and then release end the current session, and a new unconfigured recorder takes its
     * place, so the field stays usable.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = new MediaRecorder();
        }
    }

    /**
     * Writes the photo on a pool thread. onPostExecute re-arms the capture button, records the
     * saved path, and 100 ms later opens the save-side gate for proceedIfReady.
     */
    private class SavePictureTask extends AsyncTask<Void, Void, String> {
        private byte[] pictureBytes;
        private int pictureRotation;

        public SavePictureTask(byte[] data, int rotation) {
            pictureBytes = data;
            pictureRotation = rotation;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Logger.logError(TAG, "CAPTURE SavePicTask doInBackground ");
                return saveToSdCard(pictureBytes, pictureRotation);
            } catch (Exception e) {
                Logger.recordException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file) {
            setupCaptureButton();
            videoFile = new File(file);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    serverTimeChecked = true;
                    proceedIfReady();
                }
            }, 100);
        }
    }

    /**
     * removeObservers(this) drops every observer this activity added to the current LiveData, so
     * observing again does not stack callbacks.
     */
    private void removeOffenseObservers() {
        try {
            if (offenseMediaData != null) {
                offenseMediaData.removeObservers(this);
                Logger.logError(TAG, "OFFENSE_MEDIA Removed Observers");
            }
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Only a task in RUNNING state is cancelled; a task that is still pending or already finished
     * is left alone.
     */
    private void cancelSavePictureTask() {
        if (savePictureTask != null && savePictureTask.getStatus() == AsyncTask.Status.RUNNING) {
            savePictureTask.cancel(true);
        }
    }

    private void cancelVideoTask() {
        if (videoProcessTask != null && videoProcessTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoProcessTask.cancel(true);
        }
    }

    /**
     * Registers this activity for surface callbacks and builds the photo callback. surfaceCreated
     * is called directly here unless the holder reports it is still being created.
     */
    private void initCamera() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        pictureCallback = new Camera.PictureCallback() {
            private void resetCapture() {
                setupCaptureButton();
            }

            private void scheduleReset() {
                runOnUiThread(() -> resetCapture());
            }

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Logger.logError(TAG, "CAPTURE onPictureTaken");

                // Sequence for a photo: show a blocking dialog, restart the preview, store the
                // bytes and rotation, reset both gates, then start the location check and the file
                // save in parallel.
                if (data != null) {
                    pictureInProgress = false;

                    pictureDialog = new ProgressDialog(ComplianceCameraActivity.this);
                    pictureDialog.setCancelable(false);
                    pictureDialog.setCanceledOnTouchOutside(false);
                    pictureDialog.setMessage("Processing a Image...");
                    pictureDialog.show();

                    // The legacy Camera stops its preview after a picture is taken; reapplying the
                    // settings restarts it.
                    applyCameraSettings();

                    cancelSavePictureTask();
                    pictureTakenPending = true;
                    pictureData = data;
                    facingCount = getCameraRotation();
                    pictureReady = false;
                    serverTimeChecked = false;
                    resumeLocationCapture();
                    startSavePictureTask();
                } else {
                    // With no image data, the capture button is re-armed on the UI thread after
                    // 200 ms.
                    new Handler().postDelayed(() -> scheduleReset(), 200);
                }

            }
        };

        if (!surfaceHolder.isCreating()) {
            surfaceCreated(surfaceHolder);
        }

    }

    /**
     * THREAD_POOL_EXECUTOR runs the save in parallel instead of queuing it behind other AsyncTasks
     * on the default serial executor.
     */
    private void startSavePictureTask() {
        savePictureTask = new ComplianceCameraActivity.SavePictureTask(pictureData, facingCount);
        savePictureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Also sets deviceTime as the photo's capture time. The file is "wcD" plus the current
     * milliseconds, with a .jpg extension, in mediaDir. Returns the absolute path, or an empty
     * string if anything fails.
     */
    public String saveToSdCard(byte[] bitmapData, int facing) {
        Logger.logError(TAG, "CAPTURE saveToSDCard");

        String pictureName = "";

        try {
            deviceTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
            String fileName = "wcD" + System.currentTimeMillis();
            byte[] picture = compressJpeg(bitmapData);

            File file = new File(mediaDir.getAbsolutePath(), fileName + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

            bos.write(picture);

            bos.flush();
            bos.close();

            pictureName = file.getAbsolutePath();
        } catch (Exception e) {
            Logger.recordException(e);
        }

        return pictureName;
    }

    /**
     * A tap starts a recording only while fewer than 100 items are stored and free space is at
     * least 101 MB. While recording, a touch listener consumes every event on the button, so the
     * click handler is bypassed until VideoProcessTask removes that listener.
     */
    private void setupCaptureButton() {
        if (captureButton != null) {
            captureButton.setAlpha(1f);
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!canRecordMore()) {
                        ToastUtils.showToast(context, getString(R.string.txt_media_full));
                        return;
                    }

                    if (hasEnoughSpace()) {
                        pictureData = null;
                        videoProcessing = false;

                        hintText.setVisibility(View.INVISIBLE);

                        try {
                            // prepareRecorder stops the preview and unlocks the camera. When it
                            // fails, the camera is locked again and the preview restarted so the
                            // screen keeps working.
                            if (!prepareRecorder()) {
                                camera.lock();
                                camera.startPreview();
                                return;
                            }

                            // Disabling the orientation changes while recording the video
                            orientationListener.disable();

                            mediaRecorder.start();
                            recordStartTime = SystemClock.uptimeMillis();
                            handler.postDelayed(timerRunnable, 0);
                        } catch (Exception e) {
                            Logger.recordException(e);
                        }

                        timerText.setVisibility(View.VISIBLE);

                        flashButton.setVisibility(View.GONE);
                        focusButton.setVisibility(View.GONE);

                        // inner white circle shrinking to rectangle
                        animateCaptureRecording();

                        captureButton.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                // 11 is MotionEvent.ACTION_BUTTON_PRESS
                                if (event.getAction() == 11) {
                                    return true;
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    animateCaptureIdle();

                                    hintText.setVisibility(View.VISIBLE);

                                    // Cancels a still-running earlier processing task before a new
                                    // one may start.
                                    cancelVideoTask();

                                    if (!videoProcessing) {
                                        videoProcessing = true;

                                        videoDialog = new ProgressDialog(ComplianceCameraActivity.this);
                                        videoDialog.setMessage("Processing a video...");
                                        videoDialog.setCancelable(false);
                                        videoDialog.setCanceledOnTouchOutside(false);
                                        videoDialog.show();

                                        videoProcessTask = new ComplianceCameraActivity.VideoProcessTask();
                                        videoProcessTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }

                                return true;
                            }
                        });
                    } else {
                        Toast.makeText(ComplianceCameraActivity.this, "Memory is not available. Requires atleast " + minFreeSpaceMb + " mb of space", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * onPreExecute restores the controls on the UI thread. doInBackground stops the timer and the
     * recorder, rebuilds the .mp4 path from recordingBaseName and writes a thumbnail.
     * onPostExecute hands both paths to onVideoRecorded.
     */
    private class VideoProcessTask extends AsyncTask<Void, Void, Void> {

        File thumbFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            captureButton.setOnTouchListener(null);

            timerText.setVisibility(View.GONE);

            flashButton.setVisibility(View.VISIBLE);
            focusButton.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Enable orientation changes after recording the video
                try {
                    orientationListener.enable();
                } catch (Exception e) {
                    Logger.recordException(e);
                }

                // Removes timerRunnable and every other pending post on the shared handler, which
                // stops the countdown.
                handler.removeCallbacksAndMessages(null);

                mediaRecorder.stop();
                releaseRecorder();

                videoFile = new File(mediaDir.getAbsolutePath() + "/" + recordingBaseName + ".mp4");
                thumbFile = new File(mediaDir.getAbsolutePath(), "t_" + recordingBaseName + ".jpeg");

                saveVideoThumbnail(videoFile.getPath(), thumbFile);
            } catch (Exception ex) {
                Logger.recordException(ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // thumbFile stays null only if an exception occurs before its path is set; processing
            // is then reset and the dialog dismissed.
            if (videoFile != null && thumbFile != null) {
                onVideoRecorded(videoFile.getAbsolutePath(), thumbFile.getAbsolutePath());
            } else {
                videoProcessing = false;

                try {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        videoDialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.recordException(e);
                }
            }
        }
    }

    /**
     * Takes a 200 pixel square around the tap, clipped to the preview, and maps it into the
     * camera's -1000 to 1000 area space. On a 1080 by 1920 view, a tap at (540, 960) gives the
     * clip 440, 860, 640, 1060 and the result (-186, -105, 185, 104).
     */
    private Rect calculateFocusRect(float xCenterPoint, float yCenterPoint, float areaMultiple) {
        Rect newRect = new Rect((int) Math.max(0, xCenterPoint - 100), (int) Math.max(0, yCenterPoint - 100), (int) Math.min(surfaceView.getWidth(), xCenterPoint + 100), (int) Math.min(surfaceView.getHeight(), yCenterPoint + 100));

        return new Rect(
                newRect.left * 2000 / surfaceView.getWidth() - 1000,
                newRect.top * 2000 / surfaceView.getHeight() - 1000,
                newRect.right * 2000 / surfaceView.getWidth() - 1000,
                newRect.bottom * 2000 / surfaceView.getHeight() - 1000);
    }

    /**
     * Restores the capture icon and scales it back to 1 over 100 ms. The parent is redrawn on each
     * frame because the scaled button draws beyond its own bounds.
     */
    private void animateCaptureIdle() {
        captureButton.setImageResource(R.drawable.ic_capture);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(captureButton, "scaleX", 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(captureButton, "scaleY", 1f);
        scaleDownX.setDuration(100);
        scaleDownY.setDuration(100);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);

        scaleDownX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View parent = (View) captureButton.getParent();
                parent.invalidate();
            }
        });

        scaleDown.start();
    }

    /**
     * Swaps in the stop icon and scales the button to 1.2 over 100 ms to show that recording is in
     * progress.
     */
    private void animateCaptureRecording() {
        captureButton.setImageResource(R.drawable.ic_stop);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(captureButton, "scaleX", 1.2f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(captureButton, "scaleY", 1.2f);

        scaleDownX.setDuration(100);
        scaleDownY.setDuration(100);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);

        scaleDownX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View parent = (View) captureButton.getParent();
                parent.invalidate();
            }
        });

        scaleDown.start();
    }

    public boolean canRecordMore() {
        // offenseCount comes from the observed media list, so the limit is 100 stored items.
        return offenseCount < 100;
    }

    public boolean hasEnoughSpace() {
        // True when free space is at least 101 MB. For example, 100.5 MB free gives (int) 0.5 = 0,
        // which is false; 250.7 MB gives 150, which is true.
        return getRemainingSpace() >= 1;
    }

    /**
     * This method is called when video is recorded successfully
     */
    public void onVideoRecorded(String file, String thumb) {

        // Runs on the UI thread because it shows dialogs and starts the location flow. The size is
        // in whole 1024-based megabytes, truncated, so 10.9 MB counts as 10 and passes; a rejected
        // video only shows the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    long fileSize = new File(file).length() / 1024 / 1024;

                    if (fileSize > maxFileSizeMb) {
                        new AlertDialog.Builder(ComplianceCameraActivity.this)
                                .setMessage(getString(R.string.camera_file_limit_size, maxFileSizeMb))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        return;
                    }

                    Logger.logError(TAG, "Video Size " + fileSize + " MB");

                    videoPath = file;
                    videoThumbPath = thumb;
                    videoProcessing = false;

                    resumeLocationCapture();
                }
            }
        });

    }

    /**
     * Follows MediaRecorder's required order: unlock and attach the camera, set sources, profile
     * and overrides, orientation, output file and limits, then prepare. On a prepare failure the
     * recorder is released and false is returned, and the caller locks the camera again.
     */
    @SuppressLint("SimpleDateFormat")
    protected boolean prepareRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();

        // Step 1: Unlock and set camera to MediaRecorder
        camera.stopPreview();
        camera.unlock();

        mediaRecorder.setCamera(camera);

        // Step 2: Set sources
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Step 3: Set a CamcorderProfile
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mediaRecorder.setProfile(CamcorderProfile.get(
                    Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_480P));
        } else {
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        }

        // These calls override the 480p profile's bitrate (690000 bit/s), frame rate (30) and
        // frame size (640 by 480).
        mediaRecorder.setVideoEncodingBitRate(690000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

        int videoOrientation = getCameraRotation();
        Logger.logError(TAG, "Video Orientation "
                + videoOrientation + " " + videoOrientationHint + " " + cameraFacing);

        // The back camera keeps this getCameraRotation value. The front-camera branches below
        // replace it with a value based on the tilt hint, and the last setOrientationHint call
        // wins.
        mediaRecorder.setOrientationHint(videoOrientation);
        int newOrientation = -1;
        // On the one model matched by name, the front camera keeps a hint of 90, turns 180 into 0,
        // and turns any other hint into 180.
        if (Build.MODEL.equalsIgnoreCase("Nexus 6")) {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (videoOrientationHint == 90) {
                    mediaRecorder.setOrientationHint(videoOrientationHint);
                    newOrientation = videoOrientationHint;
                } else {
                    if (videoOrientationHint == 180) {
                        mediaRecorder.setOrientationHint(0);
                        newOrientation = 0;
                    } else {
                        mediaRecorder.setOrientationHint(180);
                        newOrientation = 180;
                    }
                }
            }
        } else {
            // On other models, the front camera turns a hint of 90 into 270 and otherwise uses the
            // hint as it is; newOrientation is used only for the log.
            if (videoOrientationHint == 90 && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                newOrientation = 270;
                mediaRecorder.setOrientationHint(newOrientation);
            } else {
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mediaRecorder.setOrientationHint(videoOrientationHint);
                    newOrientation = videoOrientationHint;
                }
            }

        }
        Logger.logError(TAG, "Video Orientation Set "
                + newOrientation + " " + videoOrientationHint + " " + cameraFacing);

        // The capture time and the file base name come from the same timestamp.
        deviceTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        recordingBaseName = FileUtils2.generateFileBaseName(context, deviceTime);

        mediaRecorder.setOutputFile(mediaDir.getAbsolutePath() + "/" + recordingBaseName + ".mp4");

        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                    captureButton.dispatchTouchEvent(motionEvent);

                    if (!sizeLimitNotified) {
                        sizeLimitNotified = true;
                        Toast.makeText(ComplianceCameraActivity.this, "You reached to Maximum(" + maxFileSizeMb + "MB) video size.", Toast.LENGTH_SHORT).show();
                    }
                }

                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

                    MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                    captureButton.dispatchTouchEvent(motionEvent);

                    if (!sizeLimitNotified) {
                        sizeLimitNotified = true;
                        Toast.makeText(ComplianceCameraActivity.this, "You reached to Maximum(" + maxVideoSeconds + " Sec) video length.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // 10,000,000 bytes is about 9.5 MB in 1024-based units, so a file stopped at this cap
        // passes the check in onVideoRecorded. The duration cap is 15000 ms.
        mediaRecorder.setMaxFileSize(maxFileSizeMb * 1000 * 1000);
        mediaRecorder.setMaxDuration(maxVideoSeconds * 1000);

        // Step 6: Prepare configured MediaRecorder
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            releaseRecorder();
            Logger.recordException(e);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // Both cases debounce against the same lastClickTime, so a flash tap also blocks a focus
        // tap for 1 second.
        switch (v.getId()) {

            case R.id.imgFlashOnOff:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                toggleFlash();
                break;

            case R.id.imgFocusOnOff:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                toggleFocus();
                break;


            default:
                break;
        }
    }

    /**
     * Stops the preview, rebuilds the flash and focus parameters from flashMode and focusMode, and
     * restarts the preview through applyParameters. Flash is set only for the back camera, and
     * torch is preferred when supported. This mirrors the block in surfaceCreated, so the two
     * should change together.
     */
    public void applyCameraSettings() {

        // Returns without changes while the holder has no surface.
        if (surfaceHolder.getSurface() == null) {
            return;
        }

        try {
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();

            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (flashMode == 2) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

                    if (camera != null) {
                        Camera.Parameters c_params = camera.getParameters();

                        if (c_params != null) {
                            List<String> modes = c_params.getSupportedFlashModes();

                            if (modes != null) {
                                if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                } else if (modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                }
                            }
                        }
                    }

                    flashButton.setImageResource(R.drawable.ic_flash_on);
                } else if (flashMode == 3) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                }
            }

            if (focusMode == 1) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                focusButton.setImageResource(R.drawable.focus_auto);
            } else if (focusMode == 2) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                focusButton.setImageResource(R.drawable.focus_manual);
            }

            applyParameters(parameters);

        } catch (Exception exc) {
            Logger.recordException(exc);
        }

    }

    /**
     * Turns off the orientation listener, location tracking, media observers and the recorder when
     * the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        stopTracking();

        removeOffenseObservers();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Refreshes the server time and location tracking each time the screen returns. The
     * orientation listener that onPause disabled is turned back on.
     */
    @Override
    protected void onResume() {
        super.onResume();

        syncServerTime();

        enableTracking(true);

        try {
            if (orientationListener != null) {
                orientationListener.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown, ends any recorder session, and turns off orientation and location
     * updates while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            releaseRecorder();

            if (orientationListener != null) {
                orientationListener.disable();
            }

            stopTracking();

        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Removes old observers first, so calling this again leaves a single lifecycle-bound observer
     * on the new LiveData.
     */
    public void observeOffenseMedia() {
        removeOffenseObservers();

        offenseMediaData = mediaRepository.getMediaList(context);
        offenseMediaData.observe(this, list -> onOffenseMediaLoaded(list));
    }

    /**
     * Passes the result to the PermissionHelper, which then calls onGranted or onDenied from
     * onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the selected camera, then chooses the preview and picture sizes, focus, flash, zoom
     * step and JPEG quality before starting the preview. If the camera cannot be opened, it logs
     * and returns without a preview.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logError(TAG, "surfaceCreated");

        try {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } catch (RuntimeException e) {
            Logger.recordException(e);
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();

            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

            DisplayMetrics dm = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);

            int height = dm.heightPixels;
            int width = dm.widthPixels;
            // Screen shape as height * 1000 / width in integer math. For example, 1920 * 1000 /
            // 1080 = 1777.
            long diff = height * 1000 / width;
            Logger.logError(TAG, "Device width=" + width + " height=" + height);
            long cdistance = Integer.MAX_VALUE;
            int index = 0;
            Camera.Size canPreviewSize = null;
            Camera.Size canPictureSize = null;
            long value = 0;

            // Pick the preview size with the smallest aspect ratio not below the screen's
            Logger.logError(TAG, "Preview");
            for (int i = 0; i < previewSizes.size(); i++) {
                value = previewSizes.get(i).width * 1000 / previewSizes.get(i).height;
                Logger.logError(TAG, "diff=" + diff + " value=" + value + " cdistance=" + cdistance);
                // Camera sizes are compared as width * 1000 / height. With a screen value of 1777,
                // sizes 1920x1080 and 1280x720 both give 1777, and the strict comparison keeps the
                // first of equal ratios. If no size reaches the screen value, index stays 0.
                if (value >= diff) {
                    if (value < cdistance) {
                        cdistance = value;
                        index = i;
                    }
                }
                Logger.logError(TAG, "width=" + previewSizes.get(i).width + " height=" + previewSizes.get(i).height);
            }

            Logger.logError(TAG, "Picture");
            // Picks the supported picture size with the greatest height; among equal heights, the
            // first one listed wins.
            canPictureSize = pictureSizes.get(0);
            for (int i = 0; i < pictureSizes.size(); i++) {
                if (pictureSizes.get(i).height > canPictureSize.height) {
                    canPictureSize = pictureSizes.get(i);
                }
                Logger.logError(TAG, "width=" + pictureSizes.get(i).width + " height=" + pictureSizes.get(i).height);
            }

            Logger.logError(TAG, "INDEX:  " + index);
            canPreviewSize = previewSizes.get(index);
            Logger.logError(TAG, "Preview width=" + canPreviewSize.width + " height=" + canPreviewSize.height);
            Logger.logError(TAG, "Picture width=" + canPictureSize.width + " height=" + canPictureSize.height);

            parameters.setPreviewSize(canPreviewSize.width, canPreviewSize.height);
            parameters.setPictureSize(canPictureSize.width, canPictureSize.height);

            // Restores the focus mode saved by toggleFocus.
            focusMode = AppStatusPrefs.getFocusMode(context);

            if (focusMode == 1) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                focusButton.setImageResource(R.drawable.focus_auto);
            } else if (focusMode == 2) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                focusButton.setImageResource(R.drawable.focus_manual);
            }

            if (flashMode == 2) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

                if (camera != null) {
                    Camera.Parameters c_params = camera.getParameters();

                    if (c_params != null) {
                        List<String> modes = c_params.getSupportedFlashModes();

                        if (modes != null) {
                            if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            } else if (modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            }
                        }
                    }
                }

                flashButton.setImageResource(R.drawable.ic_flash_on);
            } else if (flashMode == 3) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashButton.setImageResource(R.drawable.ic_flash_off);
            }

            List<Integer> zooms = parameters.getZoomRatios();

            // Zoom ratios are in hundredths, and i / 100 is integer division. The last ratio of at
            // least 100 sets the multiplier; for example, a last ratio of 400 gives 4.
            for(Integer i : zooms) {
                double zoomRatio = i / 100;
                if (zoomRatio > 0) {
                    zoomMultiplier = (int) Math.ceil(zoomRatio); // Rounding up value
                }
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                meteringSupported = true;
            }

            // The camera encodes at full quality; compressJpeg later re-encodes the saved photo at
            // 85.
            parameters.setJpegQuality(100);

            Logger.logError(TAG, "Picture Format " + parameters.getPictureFormat());
            Logger.logError(TAG, "Picture JpegQuality " + parameters.getJpegQuality());

            camera.setParameters(parameters);

            setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_BACK);

            // Start capturing
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.recordException(e);
            return;
        }

        Logger.logError(TAG, "surfaceCreated End");
    }

    /**
     * Computes the preview rotation from the sensor angle and the current display rotation. Back
     * camera: sensor 90 and ROTATION_0 give (90 - 0 + 360) % 360 = 90. Front camera: sensor 270
     * and ROTATION_0 give 270, then (360 - 270) % 360 = 90, which compensates for the mirror.
     */
    public void setCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;

        // On the one model matched by name, the front camera's display rotation is treated as 180.
        if(Build.MODEL.equalsIgnoreCase("Nexus 6")) {
            if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = Surface.ROTATION_180;
            }
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }


        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + degrees) % 360;
            result = (360 - degrees) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Any change to the surface's format or size reapplies the settings and restarts the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        applyCameraSettings();

    }

    /**
     * Stops and releases the camera with the surface and sets the field to null.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Straight-line distance between the first two pointers. For example, points (0, 0) and (300,
     * 400) are 500 apart.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Each pinch move changes zoomLevel by one step and clamps it to 0 through maxZoom; an
     * unchanged distance leaves it as it is. The step is 20 / zoomMultiplier below 8 and 1
     * otherwise. For example, a multiplier of 4 gives steps of 5, and 3 gives 6.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters parameters) {
        int maxZoom = parameters.getMaxZoom();
        parameters.getZoom();
        float newDist = getPinchDistance(event);

        int multiplier = zoomMultiplier < 8 ? (20 / zoomMultiplier) : 1;

        Logger.logError(TAG, "Multiplier " + multiplier);
        Logger.logError(TAG, "1: MaxZoom " + maxZoom + " Zoom " + zoomLevel + " newDist " + newDist);

        if (newDist > lastPinchDistance) {
            if (zoomLevel < maxZoom) {
                zoomLevel += multiplier;
            }
            if (zoomLevel > maxZoom) {
                zoomLevel = maxZoom;
            }
        } else if (newDist < lastPinchDistance) {
            if (zoomLevel > 0) {
                zoomLevel -= multiplier;
            }
            if (zoomLevel < 0) {
                zoomLevel = 0;
            }
        }

        Logger.logError(TAG, "2: MaxZoom " + maxZoom + " Zoom " + zoomLevel + " newDist " + newDist);
        parameters.setZoom(zoomLevel);
        camera.setParameters(parameters);
        lastPinchDistance = newDist;
    }

    /**
     * Gets touches that no child view consumed. A move with more than one pointer cancels
     * autofocus and zooms relative to the stored pinch distance. A single-finger lift starts
     * tap-to-focus. Every event is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            Camera.Parameters params = camera.getParameters();

            int action = event.getAction();

            if (event.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    lastPinchDistance = getPinchDistance(event);
                } else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported()) {
                    camera.cancelAutoFocus();
                    handleZoom(event, params);
                }
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    Logger.logError(TAG, "Focus Start");
                    handleFocus(event, params);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }


        return true;
    }

    /**
     * Works only when the camera supports FOCUS_MODE_AUTO. The tapped square is used for both
     * focus and metering, with weight 1000, the top of the allowed range. A successful autofocus
     * pass is then cancelled.
     */
    public void handleFocus(MotionEvent event, Camera.Parameters parameters) {
        Logger.logError(TAG, "handleFocus");
        float x = 0;
        float y = 0;

        int pointerIndex = event.findPointerIndex(event.getPointerId(0));
        x = event.getX(pointerIndex);
        y = event.getY(pointerIndex);

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();

        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Logger.logError(TAG, "Focus Auto Start");

            Rect focusRect = calculateFocusRect(x, y, 1f);

            try {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(focusRect, 1000));

                Camera.Parameters aparameters = camera.getParameters();
                aparameters.setFocusAreas(meteringAreas);
                aparameters.setMeteringAreas(meteringAreas);

                camera.setParameters(aparameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // currently set to auto-focus on single touch
                        if (success) {
                            camera.cancelAutoFocus();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(TAG, "Unable to autofocus");
            }
        }
    }

    /**
     * Total external storage in megabytes (block count times block size, divided by 1024 twice);
     * getRemainingSpace only logs it.
     */
    public double getTotalSpace() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdTotal = (double) statFs.getBlockCountLong() * (double) statFs.getBlockSizeLong();

        Logger.logError(TAG, "Total Space " + sdTotal + " Bytes");
        double sdKbs = sdTotal / 1024;
        Logger.logError(TAG, "Total Space " + sdKbs + " KB");
        double sdMbs = sdKbs / 1024;
        Logger.logError(TAG, "Total Space " + sdMbs + " MB");
        double sdGbs = sdMbs / 1024;
        Logger.logError(TAG, "Total Space " + sdGbs + " GB");

        return sdMbs;
    }

    /**
     * External storage available to the app, in megabytes, using the available block count.
     */
    public double getFreeSpace() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdTotal = (double) statFs.getAvailableBlocksLong() * (double) statFs.getBlockSizeLong();

        Logger.logError(TAG, "Free Space " + sdTotal + " Bytes");
        double sdKbs = sdTotal / 1024;
        Logger.logError(TAG, "Free Space " + sdKbs + " KB");
        double sdMbs = sdKbs / 1024;
        Logger.logError(TAG, "Free Space " + sdMbs + " MB");
        double sdGbs = sdMbs / 1024;
        Logger.logError(TAG, "Free Space " + sdGbs + " GB");

        return sdMbs;
    }

    /**
     * Free megabytes minus the 100 MB reserve, truncated toward zero. For example, 350.9 MB free
     * gives 250.
     */
    public int getRemainingSpace() {
        double freeSpace = getFreeSpace();
        double totalSpace = getTotalSpace();
        Logger.logError(TAG, "Free Memory: " + freeSpace);
        Logger.logError(TAG, "Total Memory: " + totalSpace);

        int remainSpace = (int) (freeSpace - minFreeSpaceMb);

        Logger.logError(TAG, "Remain Space " + remainSpace);

        return remainSpace;
    }

    /**
     * Grabs a full-screen frame from the video, center-crops it to 600 by 600 with
     * extractThumbnail, and writes a JPEG at quality 100. The stream is closed in finally, and any
     * failure is only logged.
     */
    public void saveVideoThumbnail(String path, File thumbFile) {
        try {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            FileOutputStream out = new FileOutputStream(thumbFile);
            try {
                Bitmap output = ThumbnailUtils.extractThumbnail(thumb, 600, 600);
                output.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }
}
