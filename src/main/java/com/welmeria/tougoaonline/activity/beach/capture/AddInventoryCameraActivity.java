/*
 * Runs a full-screen camera screen that takes a photo on a tap or records a short video while the
 * capture button is held, then attaches a location and a place name to the result. A photo goes
 * down two parallel branches: a background task compresses and writes the JPEG, while the location
 * branch looks up an address and checks device time against server time. checkToProceed joins the
 * two branches once both flags are set. A video is stopped and thumbnailed by a background task
 * and then runs the same location branch. In continuous mode each result is stored as a media
 * record and the camera stays open; otherwise the result goes to the inventory form and this
 * screen finishes.
 */
package com.welmeria.tougoaonline.activity.beach.capture;

import app.base.BaseActivity;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import app.citizen.model.LocationRecord;
import app.entity.MediaItem;
import app.model.ItemStock;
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
import com.welmeria.tougoaonline.activity.beach.report.AddInventoryActivity;
import com.welmeria.tougoaonline.activity.gallery.OffenceMediaDisplayActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permission.PermissionHelper;
import app.image.ImageLoader;
import error.ErrorFactory;

/**
 * Acts as the surface callback for the preview and as the click listener for the flash and focus
 * buttons; the capture button gets its own listeners in setupCaptureButton.
 */
public class AddInventoryCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = AddInventoryCameraActivity.class.getSimpleName();

    private PermissionHelper permissionHelper;

    private Context context = this;
    private TextView timerText, hintText;
    private SurfaceView surfaceView;
    private ImageView captureButton;
    private ImageView flashButton;
    private ImageView focusButton;
    float lastFingerSpacing = 0;
    /**
     * Runs the recording timer on the main thread; onPause and VideoFinalizeTask clear all of its
     * callbacks, and that is what stops the timer.
     */
    private Handler handler = new Handler();
    /**
     * Opened in surfaceCreated and released and nulled in surfaceDestroyed; most methods here
     * assume it is open.
     */
    private Camera camera;
    /**
     * 0 selects camera id 0 and any other value selects camera id 1; nothing here reassigns it
     * after the initializer.
     */
    int cameraFacing = 0;
    private Camera.PictureCallback pictureCallback;
    private File outputFile = null;
    int maxPhotoSpaceMb = 5;
    /**
     * Headroom kept free on external storage; hasEnoughSpace demands at least one whole megabyte
     * beyond it.
     */
    int minFreeSpaceMb = 100;
    /**
     * Used twice: as the recorder's file-size cap in decimal bytes (10,000,000) and as the
     * post-recording limit in binary megabytes checked by onVideoRecorded.
     */
    int maxVideoSizeMb = 10;
    /**
     * Recorder duration cap, set in milliseconds as 10 * 1000.
     */
    int maxVideoSeconds = 10;
    private SurfaceHolder surfaceHolder;
    /**
     * Shared by the flash and focus buttons, so a tap on either one blocks both for one second.
     */
    long lastClickTime = 0;
    CircleImageView lastOffenseView;
    private File mediaDir = null;
    /**
     * Raw JPEG bytes of the photo being processed; when the location handler finds this null
     * during photo processing, it treats the save as failed.
     */
    byte[] pictureData;
    ProgressDialog pictureDialog = null;
    ProgressDialog videoDialog = null;
    OrientationEventListener orientationListener;
    /**
     * Device orientation snapped to 0, 90, 180 or 270 by roundOrientation; getPictureRotation
     * combines it with the sensor's mounting angle.
     */
    private int baseRotation = 90;
    /**
     * Last 15-degree bucket value seen, so videoRotation is rewritten only when the bucket
     * changes.
     */
    int orientationBucket = 0;
    /**
     * Source of the orientation hint for front-camera recordings in prepareVideoRecorder.
     */
    int videoRotation = 90;
    /**
     * Rotation stored with the saved photo, because the JPEG pixels themselves are not rotated;
     * proceedToForm forces it to 0 for continuous-mode videos.
     */
    int pictureRotation;
    // 2 = flash on, 3 = flash off
    int flashMode = 3;
    // 1 = continuous (auto) focus, 2 = manual focus
    int focusMode = 1;
    boolean meteringSupported;
    /**
     * Set on a tap and cleared in the picture callback or when takePicture fails, so a second tap
     * cannot start a parallel capture.
     */
    boolean capturing;
    /**
     * Derived in surfaceCreated from the zoom ratio table; handleZoom turns it into a step size.
     */
    int maxZoomStep = 0;
    int zoomLevel = 0;
    private int maxRecordMs = 320;
    private long elapsedMs = 0;
    /**
     * Reset when recording starts; each timer tick measures elapsedMs from it.
     */
    private long recordStartTime = SystemClock.uptimeMillis();
    /**
     * Set when a capture finishes before any location has arrived; the next onLocationResult then
     * resumes proceedWithLocation.
     */
    boolean awaitingLocation;
    /**
     * True while a capture's location is frozen in currentLocation.
     */
    boolean locationFixed;
    /**
     * Guards against starting a second VideoFinalizeTask from repeated lift events, including the
     * synthetic ones sent when a recorder limit is reached.
     */
    boolean videoProcessing;
    private long totalElapsedMs = 0, previousElapsedMs = 0;
    /**
     * Starting point in milliseconds of the on-screen countdown; the recorder itself stops at
     * maxVideoSeconds.
     */
    private long maxRecordMs2 = 11000;
    private SavePictureTask savePictureTask;
    /**
     * Latest location from onLocationResult; it is frozen while locationFixed is true, and the
     * location-name and form code read it without a null check.
     */
    Location currentLocation;
    String locationName;
    /**
     * Formatted local time taken when a photo file is written or a recording is prepared; it is
     * stored with the record and logged against server time.
     */
    String deviceTime;
    /**
     * Allows one server-time resync per capture before the invalid-time dialog is shown.
     */
    boolean timeCheckRetried;
    /**
     * Join flags that checkToProceed waits for, imageSaved from the save task and locationResolved
     * from the location handler; either one may finish first.
     */
    boolean imageSaved;
    boolean locationResolved;
    /**
     * Set once a recorded video passes the size check; the location branch forwards it to
     * proceedToForm.
     */
    String pendingVideoPath;
    String pendingVideoThumb;
    /**
     * Result of the latest server-time sync; when false, the device-time check is skipped.
     */
    boolean serverReachable = true;
    private VideoFinalizeTask videoTask = null;
    private MediaRecorder mediaRecorder;
    private String fileBaseName = null;
    /**
     * Only ever set to true, so the size or duration limit toast appears at most once per activity
     * instance.
     */
    boolean limitToastShown;
    boolean pictureProcessing;
    /**
     * Size of the observed media list; canCaptureMore stops new captures at 100.
     */
    private int offenceMediaCount;
    private MediaItem latestMedia;
    private LiveData<List<MediaItem>> latestMediaData;
    /**
     * Chosen by the caller through createIntent; it selects between storing each capture locally
     * and handing a single capture to the form.
     */
    boolean continuous;
    String beachId;
    String beachName;
    String itemType;
    String itemName;

    /**
     * Join point of the two photo branches: it runs after each of them and proceeds only when both
     * the saved file and the resolved location are present. outputFile serves as both the file and
     * the thumbnail path because photos have no separate thumbnail.
     */
    private void checkToProceed() {
        Logger.logError(TAG, "CAPTURE checkToProceed " + locationResolved + " " + imageSaved);
        if (locationResolved && imageSaved) {
            pictureProcessing = false;
            try {
                if (pictureDialog != null && pictureDialog.isShowing()) {
                    pictureDialog.dismiss();
                }
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
            proceedToForm(outputFile.toString(), outputFile.toString(), "image");
        }
    }

    /**
     * Wraps a copy of the bitmap, with the same config and mutability, in a new BitmapDrawable, so
     * the placeholder does not share the bitmap the view shows now; returns null for a null
     * drawable or any non-bitmap drawable.
     */
    private Drawable copyDrawable(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            bitmap = bitmapDrawable.getBitmap();
        }

        if (bitmap != null) {
            Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            Logger.logError(TAG, "OFFENSE_MEDIA Bitmap not null");
            return new BitmapDrawable(getResources(), copy);
        }
        Logger.logError(TAG, "OFFENSE_MEDIA Bitmap null");
        return null;
    }

    /**
     * Shows the newest media thumbnail only in continuous mode and only when a latest item is
     * known; otherwise the circle is hidden but keeps its layout space. The current image is
     * copied into the placeholder so the circle keeps showing the previous thumbnail while the new
     * one loads, turned by the stored rotation.
     */
    private void displayLatestMedia() {
        Logger.logError(TAG, "OFFENSE_MEDIA displayLatestMedia");
        try {
            if (lastOffenseView != null) {
                if (continuous) {
                    if (latestMedia != null) {
                        Logger.logError(TAG, "OFFENSE_MEDIA LatestMedia Details-> " + latestMedia.toString());
                        lastOffenseView.setVisibility(View.VISIBLE);
                        if (!isDestroyed()) {
                            String path = latestMedia.getThumb();
                            int rotation = latestMedia.getRotation();
                            Drawable drawablePrev = lastOffenseView.getDrawable();
                            Drawable drawable = copyDrawable(drawablePrev);
                            ImageLoader.with(context)
                                    .load(path)
                                    .placeholder(drawable)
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
        } catch (Exception ex) {
            Logger.recordException(ex);
        }
    }

    /**
     * Swaps between 2 (on) and 3 (off) and reapplies the parameters; updateCameraSettings applies
     * flash only for camera id 0.
     */
    private void toggleFlash() {
        try {
            if (flashMode == 2) {
                flashMode = 3;
            } else if (flashMode == 3) {
                flashMode = 2;
            }
            updateCameraSettings();
        } catch (Exception e) {
            ToastUtils.showToast(context, " Some error occurred. " + e.getLocalizedMessage());
        }
    }

    /**
     * Flips between continuous (1) and manual (2) focus and saves the choice so surfaceCreated
     * restores it next time. The toast names the newly enabled mode: leaving 1 reports Manual and
     * leaving 2 reports Auto.
     */
    private void toggleFocusMode() {
        try {
            String mode = "Auto";
            if (focusMode == 1) {
                mode = "Manual";
                focusMode = 2;
            } else if (focusMode == 2) {
                focusMode = 1;
            }
            AppStatusPrefs.setFocusMode(context, focusMode);
            updateCameraSettings();
            ToastUtils.showToast(context, mode + " Focus enabled");
        } catch (Exception e) {
            ToastUtils.showToast(context, " Some error occurred. " + e.getLocalizedMessage());
        }
    }

    /**
     * Packs the mode flag and the beach and item fields under the same keys that onCreate reads
     * back; itemStock must be non-null.
     */
    public static Intent createIntent(Context context, boolean continuous, ItemStock itemStock) {
        Intent intent = new Intent(context, AddInventoryCameraActivity.class);
        intent.putExtra("continuous", continuous);
        intent.putExtra("beachid", itemStock.getBeachId());
        intent.putExtra("beachname", itemStock.getBeachName());
        intent.putExtra("itemtype", itemStock.getItemType());
        intent.putExtra("itemname", itemStock.getItemName());
        return intent;
    }

    /**
     * Euclidean distance between the first two pointers; callers use it only when at least two
     * pointers are down.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Combines the sensor's mounting angle with the snapped device orientation. A back camera
     * mounted at 90 with baseRotation 90 gives (90 + 90) % 360 = 180. A front camera at 270 with
     * baseRotation 90 gives (270 - 90 + 360) % 360 = 180; the front camera subtracts because its
     * angle runs the other way.
     */
    private int getPictureRotation() {
        int orientation = baseRotation;
        int displayOrientation;
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraFacing == 0) {
            Camera.getCameraInfo(0, info);
        } else {
            Camera.getCameraInfo(1, info);
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation - orientation + 360) % 360;
        } else {
            displayOrientation = (info.orientation + orientation) % 360;
        }
        return displayOrientation;
    }

    /**
     * Moves the zoom index once per move event in the pinch direction: fingers moving apart zoom
     * in, fingers moving together zoom out, and an unchanged spacing leaves the zoom as is. The
     * result is clamped to 0..maxZoom before it is applied.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        params.getZoom();
        int multiplier;
        // The step is 20 / maxZoomStep below 8 and 1 otherwise; with maxZoomStep 4, each move
        // event shifts the index by 5.
        if (maxZoomStep < 8) {
            multiplier = 20 / maxZoomStep;
        } else {
            multiplier = 1;
        }
        float newDist = getFingerSpacing(event);
        Logger.logError(TAG, "Multiplier " + multiplier);
        Logger.logError(TAG, "1: MaxZoom " + maxZoom + " Zoom " + zoomLevel + " newDist " + newDist);
        if (newDist > lastFingerSpacing) {
            if (zoomLevel < maxZoom) {
                zoomLevel += multiplier;
            }
            if (zoomLevel > maxZoom) {
                zoomLevel = maxZoom;
            }
        } else if (newDist < lastFingerSpacing) {
            if (zoomLevel > 0) {
                zoomLevel -= multiplier;
            }
            if (zoomLevel < 0) {
                zoomLevel = 0;
            }
        }
        Logger.logError(TAG, "2: MaxZoom " + maxZoom + " Zoom " + zoomLevel + " newDist " + newDist);
        params.setZoom(zoomLevel);
        camera.setParameters(params);
        // Saving the spacing makes the next event compare against this one rather than against the
        // first touch.
        lastFingerSpacing = newDist;
    }

    /**
     * Feeds two consumers: baseRotation, updated for photo rotation on every callback, and
     * videoRotation, updated for the front-camera recording hint only when the 15-degree bucket
     * changes.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // rotation bucket for every 15 degrees of device orientation
                int[] locations = new int[24];
                locations[0] = 0;
                locations[1] = 0;
                locations[2] = 0;

                locations[3] = 90;
                locations[4] = 90;
                locations[5] = 90;
                locations[6] = 90;
                locations[7] = 90;
                locations[8] = 90;

                locations[9] = 180;
                locations[10] = 180;
                locations[11] = 180;
                locations[12] = 180;
                locations[13] = 180;
                locations[14] = 180;

                locations[15] = 270;
                locations[16] = 270;
                locations[17] = 270;
                locations[18] = 270;
                locations[19] = 270;
                locations[20] = 270;

                locations[21] = 0;
                locations[22] = 0;
                locations[23] = 0;
                // Readings with no known orientation, such as a device lying flat, are ignored, so
                // both rotations keep their last values.
                if (orientation == ORIENTATION_UNKNOWN) return;
                // Each table slot covers 15 degrees, so 0..359 maps to indices 0..23. For example,
                // 100 degrees gives index 6, bucket 90 and videoRotation 180; a bucket of 180
                // leaves videoRotation as it was.
                int orientLoc = locations[orientation / 15];
                if (AddInventoryCameraActivity.this.orientationBucket != orientLoc) {
                    AddInventoryCameraActivity.this.orientationBucket = orientLoc;
                    if (AddInventoryCameraActivity.this.orientationBucket == 0) {
                        AddInventoryCameraActivity.this.videoRotation = 90;
                    } else if (AddInventoryCameraActivity.this.orientationBucket == 270) {
                        AddInventoryCameraActivity.this.videoRotation = 0;
                    } else if (AddInventoryCameraActivity.this.orientationBucket == 90) {
                        AddInventoryCameraActivity.this.videoRotation = 180;
                    }
                }
                AddInventoryCameraActivity.this.baseRotation = roundOrientation(orientation);
            }
        };
        // Devices without a usable sensor keep the defaults of 90 for baseRotation and
        // videoRotation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Dims the capture button and drops its click listener so a tap cannot start another
     * takePicture while one is running; setupCaptureButton restores both.
     */
    private void disableCapture() {
        if (captureButton != null) {
            captureButton.setAlpha(0.5f);
            captureButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // A flash or focus tap within one second of the previous accepted tap on either button is
        // ignored.
        switch (view.getId()) {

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
                toggleFocusMode();
                break;
        }
    }

    /**
     * Binds the views and wires their listeners; it must run before setupCamera, because
     * surfaceCreated sets the focus and flash button icons.
     */
    private void initViews() {
        mediaRecorder = new MediaRecorder();
        surfaceView = findViewById(R.id.imgSurface);
        timerText = findViewById(R.id.textCounter);
        captureButton = findViewById(R.id.imgCapture);
        flashButton = findViewById(R.id.imgFlashOnOff);
        focusButton = findViewById(R.id.imgFocusOnOff);
        timerText.setVisibility(View.GONE);
        hintText = findViewById(R.id.hintTextView);
        lastOffenseView = findViewById(R.id.lastOffense);
        lastOffenseView.setOnClickListener(view-> openOffenceMedia(view));
        setupCaptureButton();
        focusButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        displayLatestMedia();
    }

    /**
     * Takes the list's first element as the latest item and the list's size as the count that
     * limits further captures; a null or empty list clears the thumbnail.
     */
    private void onLatestMediaLoaded(List<MediaItem> list) {
        if (list != null) {
            Logger.logError(TAG, "OFFENSE_MEDIA list size "+list.size());
            offenceMediaCount = list.size();
            if (list.size() != 0) {
                latestMedia = list.get(0);
            } else {
                latestMedia = null;
            }
        } else {
            Logger.logError(TAG, "OFFENSE_MEDIA list null");
            latestMedia = null;
        }
        displayLatestMedia();
    }

    /**
     * Opens the viewer for the current latest item; the view is visible only when that item
     * exists.
     */
    private void openOffenceMedia(View view) {
        startActivity(OffenceMediaDisplayActivity.createIntent(context, latestMedia,0));
    }

    /**
     * Snaps a sensor angle to the nearest quarter turn using 45-degree boundaries: 30 and 320 give
     * 0, 100 gives 90, 200 gives 180 and 300 gives 270. The first test sends everything at or
     * below 45 and above 315 to 0, so the inner branches only see 46..315 and the throwing branch
     * is not reached for 0..359.
     */
    private int roundOrientation(int orientation) {
        int VERTICAL_MIN = 45;
        int VERTICAL_MAX = 135;
        int HORIZONTAL_MIN = 135;
        int HORIZONTAL_MAX = 225;
        int REVERSE_MIN = 225;
        int REVERSE_MAX = 315;

        int o;
        if (!(orientation <= (360 - 45) && orientation > 45)) {
            o = 0;
        } else {
            if (orientation > VERTICAL_MIN && orientation <= VERTICAL_MAX) {o = 90;}
            else {
                if (orientation > HORIZONTAL_MIN && orientation <= HORIZONTAL_MAX) {o = 180;}
                else {
                    if (orientation > REVERSE_MIN && orientation <= REVERSE_MAX) {o = 270;}
                    else {throw new RuntimeException("Error....");}}}
        }
        return o;
    }

    /**
     * Final step for both photos and videos. In continuous mode the capture is stored as a media
     * record with the frozen location and the device time, and the camera stays open. Otherwise
     * location tracking stops, the inventory form starts with the file, the rotation, the location
     * record and the beach and item extras, and this screen finishes.
     */
    private void proceedToForm(String file, String thumb, String type) {
        Logger.logError(TAG, "File: " + file + " Thumb: " + thumb + " Type: " + type);
        // currentLocation must be non-null here, because both the log and the record read its
        // coordinates.
        Logger.logError(TAG, "proceedToForm Location " + locationName + " " + currentLocation.getLatitude() + " " + currentLocation.getLongitude());

        if (continuous) {
            // Videos carry their orientation as a recorder hint, so their stored rotation is 0;
            // this also overwrites pictureRotation.
            if (type.equals("video")) {
                pictureRotation = 0;
            }
            MediaItem mediaItem = new MediaItem(SessionPrefs.getUserId(context),
                    file, thumb, pictureRotation, type, currentLocation.getLatitude(), currentLocation.getLongitude(), locationName, deviceTime);
            mediaRepository.insert(mediaItem);
            // Lets the next location fix replace currentLocation before the next capture.
            locationFixed = false;
        } else {
            // Tracking stops before leaving, since this screen finishes right after.
            stopTracking();
            LocationRecord location = new LocationRecord(currentLocation.getLatitude(), currentLocation.getLongitude(), locationName, deviceTime);
            if (type.equals("image")) {
                startActivity(AddInventoryActivity.newIntent(context, file, type, pictureRotation, location, beachId, beachName, itemType, itemName));
            } else {
                // Videos go to the form with rotation 0 for the same reason as in continuous mode.
                startActivity(AddInventoryActivity.newIntent(context, file, type, 0, location, beachId, beachName, itemType, itemName));
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed, so they neither change the volume nor reach the default key
        // handling while this screen is open.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads the intent extras and requests camera, audio, storage and location permissions. Views,
     * orientation tracking, the media folder and the camera are set up only in the grant callback;
     * a denial leaves the screen without views or a camera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory_camera);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        continuous = getIntent().getBooleanExtra("continuous", false);
        beachId = getIntent().getStringExtra("beachid");
        beachName = getIntent().getStringExtra("beachname");
        itemType = getIntent().getStringExtra("itemtype");
        itemName = getIntent().getStringExtra("itemname");
        permissionHelper = new PermissionHelper(this);
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        permissionHelper.requestPermissions(permissions, new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                initViews();
                initOrientationListener();
                mediaDir = FileUtils2.getMediaDirectory(context);
                if (!mediaDir.exists()) {
                    mediaDir.mkdirs();
                }
                setupCamera();
                // The flash button is hidden when the selected camera faces the front.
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
        });
        // Runs before the permission answer arrives; displayLatestMedia tolerates views that are
        // not bound yet.
        loadLatestMedia();
    }

    /**
     * Releases what onCreate and the recording path acquired; mediaRecorder is nulled here because
     * releaseMediaRecorder would otherwise leave a fresh instance behind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        stopTracking();
        removeLatestMediaObserver();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Stops the timer by clearing every handler callback, releases the recorder, and pauses
     * orientation and location updates; onResume turns orientation and tracking back on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            releaseMediaRecorder();
            if (orientationListener != null) {
                orientationListener.disable();
            }
            stopTracking();
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Forwards the results to the helper so that its grant or deny callback from onCreate fires.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each resume starts a fresh server-time sync, whose result arrives in onSyncTimeSynced, and
     * restarts the location tracking that feeds onLocationResult.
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
     * Two or more pointers drive pinch zoom: the second finger going down records the starting
     * spacing, and later moves cancel autofocus and adjust the zoom. A single finger lifting
     * triggers tap-to-focus. Every event is consumed, and errors such as a camera that is not open
     * are only printed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            Camera.Parameters params = camera.getParameters();
            int action = motionEvent.getAction();
            if (motionEvent.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    lastFingerSpacing = getFingerSpacing(motionEvent);
                } else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported()) {
                    camera.cancelAutoFocus();
                    handleZoom(motionEvent, params);
                }
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    Logger.logError(TAG, "Focus Start");
                    handleFocus(motionEvent, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reapplies flash, focus and orientation and restarts the preview whenever the surface
     * changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        updateCameraSettings();
    }

    /**
     * Opens camera id 0 or 1 and configures it before starting the preview; if opening fails, the
     * error is logged and the camera field is left unchanged. The preview size is picked by aspect
     * ratio, the picture size by height, the focus from the saved preference and the flash from
     * flashMode.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logError(TAG, "surfaceCreated");
        try {
            if (cameraFacing == 0) {
                camera = Camera.open(0);
            } else {
                camera = Camera.open(1);
            }
        } catch (RuntimeException e) {
            Logger.recordException(e);
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> previewSize = params.getSupportedPreviewSizes();
            List<Camera.Size> pictureSize = params.getSupportedPictureSizes();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            // Ratios are scaled by 1000 to stay in integers; a portrait 1080 x 2340 screen gives
            // 2340 * 1000 / 1080 = 2166.
            long dRatio = (screenHeight * 1000) / screenWidth;
            Logger.logError(TAG, "Device width=" + screenWidth + " height=" + screenHeight);
            int index = 0;
            long cDistance = Integer.MAX_VALUE;
            Logger.logError(TAG, "Preview");
            for (int i = 0; i < previewSize.size(); i++) {
                long pRatio = (previewSize.get(i).width * 1000) / previewSize.get(i).height;
                Logger.logError(TAG, "diff=" + dRatio + " value=" + pRatio + " cdistance=" + cDistance);
                // Keeps the preview size with the smallest width/height ratio that is still at
                // least the screen's. Against 2166, 1920 x 1080 (1777) is skipped and 2340 x 1080
                // (2166) qualifies. If no size qualifies, index stays 0 and the first listed size
                // is used.
                if ((pRatio >= dRatio) && (pRatio < cDistance)) {
                    index = i;
                    cDistance = pRatio;
                }
                Logger.logError(TAG, "width=" + previewSize.get(i).width + " height=" + previewSize.get(i).height);
            }
            Logger.logError(TAG, "Picture");
            // Picks the tallest supported picture size; among equal heights, the first one listed
            // wins.
            Camera.Size cSize = pictureSize.get(0);
            for (int i = 0; i < pictureSize.size(); i++) {
                if (pictureSize.get(i).height > cSize.height) {
                    cSize = pictureSize.get(i);
                }
                Logger.logError(TAG, "width=" + pictureSize.get(i).width + " height=" + pictureSize.get(i).height);
            }
            Logger.logError(TAG, "INDEX:  " + index);
            Camera.Size pSize = previewSize.get(index);
            Logger.logError(TAG, "Preview width=" + pSize.width + " height=" + pSize.height);
            Logger.logError(TAG, "Picture width=" + cSize.width + " height=" + cSize.height);
            params.setPreviewSize(pSize.width, pSize.height);
            params.setPictureSize(cSize.width, cSize.height);
            // Focus mode comes from the saved preference, so a manual choice survives restarts.
            focusMode = AppStatusPrefs.getFocusMode(context);
            if (focusMode == 1) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                focusButton.setImageResource(R.drawable.focus_auto);
            } else if (focusMode == 2) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                focusButton.setImageResource(R.drawable.focus_manual);
            }
            if (flashMode == 2) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                if (camera != null) {
                    Camera.Parameters currentParams = camera.getParameters();
                    if (currentParams != null) {
                        List<String> FlashModes = currentParams.getSupportedFlashModes();
                        if (FlashModes != null) {
                            // Torch is preferred so the light stays on continuously; plain on is
                            // the fallback when torch is not offered.
                            if (FlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            } else if (FlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            }
                        }
                    }
                }
                flashButton.setImageResource(R.drawable.ic_flash_on);
            } else if (flashMode == 3) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashButton.setImageResource(R.drawable.ic_flash_off);
            }
            List<Integer> zoomRatios = params.getZoomRatios();
            // Zoom ratios are percentages, and integer division drops the fraction: 350 gives 3,
            // 150 gives 1, and values under 100 give 0 and are skipped. The last ratio with a
            // non-zero quotient sets maxZoomStep.
            for (Integer ratio : zoomRatios) {
                double zoomRatio = ratio / 100;
                if (zoomRatio > 0) {
                    maxZoomStep = (int) Math.ceil(zoomRatio);
                }
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                meteringSupported = true;
            }
            // Highest JPEG quality from the camera; compressPicture re-encodes the photo at 85
            // afterwards.
            params.setJpegQuality(100);
            Logger.logError(TAG, "Picture Format " + params.getPictureFormat());
            Logger.logError(TAG, "Picture JpegQuality " + params.getJpegQuality());
            camera.setParameters(params);
            setCameraDisplayOrientation(0);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.recordException(e);
            return;
        }
        Logger.logError(TAG, "surfaceCreated End");
    }

    /**
     * Stops and releases the camera when the surface goes away and nulls the field, so takePicture
     * will reopen it through setupCamera.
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
     * Second half of the location branch, called once fetchAddressFromLocation has resolved a
     * place name. The name must be null, contain " goa" ignoring case, or contain " 403"; any
     * other name is logged and a dialog finishes the screen. When the server is reachable, device
     * time is then checked against server time. Only after these checks is the pending photo or
     * video released.
     */
    @Override
    protected void onLocationNameFound(String locationName) {
        super.onLocationNameFound(locationName);
        Logger.logError(TAG, "CAPTURE gotLocationName " + locationName);
        Logger.logError(TAG, "Location " + locationName + " " + currentLocation.getLatitude() + " " + currentLocation.getLongitude());
        this.locationName = locationName;
        if (locationName == null || locationName.toLowerCase().contains(" goa") || locationName.contains(" 403")) {
            if (serverReachable) {
                String serverTime = AppStatusPrefs.getServerTime(context);
                Logger.logError(TAG, "Device: " + deviceTime + " Server: " + serverTime);
                // On the first failed check the method returns and waits: the resync's result
                // reaches onSyncTimeSynced, which re-enters this method with the stored name
                // because timeCheckRetried is now set. A second failure logs the mismatch and
                // shows the dialog.
                if (!DateUtils.isWithinTimeLimit("yyyy-MM-dd HH:mm:ss", serverTime)) {
                    if (!timeCheckRetried) {
                        timeCheckRetried = true;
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
            // A photo is pending. If its bytes are still there, location is marked done and the
            // join is tried; if pictureData is null the save has already failed, so processing
            // ends here and the dialog closes.
            if (pictureProcessing) {
                if (pictureData != null) {
                    locationResolved = true;
                    checkToProceed();
                } else {
                    pictureProcessing = false;
                    try {
                        if (pictureDialog != null && pictureDialog.isShowing()) {
                            pictureDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        Logger.recordException(ex);
                    }
                }
            } else {
                // No photo is pending, so this is the video path: the dialog closes, and a
                // size-checked video, if there is one, goes to the form.
                try {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        videoDialog.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.recordException(ex);
                }
                if (pendingVideoPath != null) {
                    proceedToForm(pendingVideoPath, pendingVideoThumb, "video");
                }
            }
        } else {
            try {
                Logger.logThrowable(ErrorFactory.create("Invalid Location => Location " + locationName + " " + currentLocation.getLatitude() + " " + currentLocation.getLongitude()));
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
            showLocationErrorDialog();
        }
    }

    /**
     * Stores reachability for the next time check. timeCheckRetried stays set until
     * proceedWithLocation clears it, so any sync result until then, including one started by
     * onResume, re-runs the location-name check.
     */
    @Override
    protected void onSyncTimeSynced(boolean synced) {
        super.onSyncTimeSynced(synced);
        serverReachable = synced;
        if (timeCheckRetried) {
            onLocationNameFound(locationName);
        }
    }

    @Override
    public void onSettingsResult(boolean status) {
        super.onSettingsResult(status);
        // A false settings result closes both progress dialogs so the screen does not stay blocked
        // behind them.
        if (!status) {
            try {
                if (videoDialog != null && videoDialog.isShowing()) {
                    videoDialog.dismiss();
                }
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
            try {
                if (pictureDialog != null && pictureDialog.isShowing()) {
                    pictureDialog.dismiss();
                }
            } catch (Exception ex) {
                Logger.recordException(ex);
            }
        }
    }

    /**
     * Location failures end this screen: acknowledging the message finishes it.
     */
    @Override
    public void onLocationError(String error) {
        super.onLocationError(error);
        try {
            DialogHelper.showMessageDialog(context, "Unable to capture location", error, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    AddInventoryCameraActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the JPEG twice: first only its bounds, to pick a sample size against a 1080 x 1920
     * target, and then the downsampled bitmap, which is re-encoded at quality 85 in ImageConfig's
     * format. Returns null for null or empty input and for any failure, including bytes that
     * cannot be decoded.
     */
    protected byte[] compressPicture(byte[] data) {
        try {
            if (data == null || data.length == 0) {
                return null;
            } else {
                final int REQUIRED_WIDTH = 1080;
                final int REQUIRED_HEIGHT = 1920;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Calculate inSampleSize
                options.inSampleSize = calculateSampleSize(options, REQUIRED_WIDTH, REQUIRED_HEIGHT);
                Logger.logError(TAG, "options.inSampleSize: " + options.inSampleSize);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                Logger.logError(TAG, "Bitmap Before Editing");
                Logger.logError(TAG, "Bitmap file length:" + bitmap.getByteCount() / 1024.0 + "kb");
                Logger.logError(TAG, "Bitmap output size:(" + bitmap.getWidth() + "," + bitmap.getHeight());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(ImageConfig.compressFormat, 85, out);
                return out.toByteArray();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
            return null;
        }
    }

    /**
     * Installs both capture gestures: a long press records video and a tap takes a photo.
     * onLongClick returns true, which keeps the tap handler from also firing for the same press.
     * Both gestures first check the 100-item limit and the free storage. It runs again after each
     * photo save to restore the button that disableCapture dimmed.
     */
    private void setupCaptureButton() {
        if (captureButton != null) {
            captureButton.setAlpha(1f);
            captureButton.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    if (canCaptureMore()) {
                        if (hasEnoughSpace()) {
                            // Resets leftovers from earlier captures: the stale photo bytes and
                            // the guard that lets only one finalize task run per recording.
                            pictureData = null;
                            videoProcessing = false;
                            hintText.setVisibility(View.INVISIBLE);
                            try {
                                // prepareVideoRecorder stops the preview and unlocks the camera;
                                // when it fails, the camera is locked back and the preview
                                // restarted so photos still work.
                                if (!prepareVideoRecorder()) {
                                    camera.lock();
                                    camera.startPreview();
                                    return false;
                                }
                                // Orientation updates pause for the length of the recording;
                                // VideoFinalizeTask turns them back on.
                                orientationListener.disable();
                                mediaRecorder.start();
                                recordStartTime = SystemClock.uptimeMillis();
                                handler.postDelayed(timerRunnable, 0);
                            } catch (Exception e) {
                                Logger.recordException(e);
                            }
                            timerText.setVisibility(View.VISIBLE);
                            flashButton.setVisibility(View.GONE);
                            animateCaptureUp();

                            // releasing the button stops the recording
                            captureButton.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    if (motionEvent.getAction() == 11) {
                                        return true;
                                    }
                                    // A lift ends the recording: a finalize task stops the
                                    // recorder off the main thread behind a dialog that cannot be
                                    // dismissed. A synthetic lift from the recorder's limit
                                    // listener takes this same path.
                                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                        animateCaptureDown();
                                        hintText.setVisibility(View.VISIBLE);
                                        cancelVideoTask();
                                        if (!videoProcessing) {
                                            videoProcessing = true;
                                            videoDialog = new ProgressDialog(AddInventoryCameraActivity.this);
                                            videoDialog.setMessage("Processing a video...");
                                            videoDialog.setCancelable(false);
                                            videoDialog.setCanceledOnTouchOutside(false);
                                            videoDialog.show();
                                            videoTask = new VideoFinalizeTask();
                                            videoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }
                                    return true;
                                }
                            });

                        } else {
                            Toast.makeText(AddInventoryCameraActivity.this, "Memory is not available. Requires atleast " + minFreeSpaceMb + " mb of space", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtils.showToast(context, getString(R.string.txt_media_full));
                    }
                    return true;
                }
            });


            // A tap takes a photo; capturing blocks repeat taps until the picture callback or a
            // failure clears it.
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!capturing) {
                        if (canCaptureMore()) {
                            if (hasEnoughSpace()) {
                                capturing = true;
                                takePicture();
                            } else {
                                Toast.makeText(AddInventoryCameraActivity.this, "Memory is not available. Requires atleast " + minFreeSpaceMb + " mb of space", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.txt_media_full));
                        }
                    }
                }
            });
        }
    }

    // Maps a 200px square around the touch point to the camera's -1000..1000 area coordinates
    private Rect calculateFocusArea(float x, float y, float coefficient) {
        Rect focusArea = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
        // Worked for a touch at (540, 960) on a 1080 x 1920 view: the square 440..640 by 860..1060
        // maps to left 440 * 2000 / 1080 - 1000 = -186, right 185, top -105 and bottom 104.
        // Squares near an edge are clamped to -1000..1000.
        int left = Math.max(-1000, Math.min(1000, focusArea.left * 2000 / surfaceView.getWidth() - 1000));
        int top = Math.max(-1000, Math.min(1000, focusArea.top * 2000 / surfaceView.getHeight() - 1000));
        int right = Math.max(-1000, Math.min(1000, focusArea.right * 2000 / surfaceView.getWidth() - 1000));
        int bottom = Math.max(-1000, Math.min(1000, focusArea.bottom * 2000 / surfaceView.getHeight() - 1000));
        return new Rect(left, top, right, bottom);
    }

    private void cancelSavePictureTask() {
        // Only a task that is still running is cancelled; a finished task is left alone.
        if (savePictureTask != null && savePictureTask.getStatus() == AsyncTask.Status.RUNNING) {
            savePictureTask.cancel(true);
        }
    }

    private void cancelVideoTask() {
        // Called on each lift; cancel(true) interrupts a finalize task that is still running.
        if (videoTask != null && videoTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoTask.cancel(true);
        }
    }

    /**
     * Triggers a still capture whose bytes arrive in pictureCallback. With no camera open,
     * setupCamera runs first and opens it synchronously through surfaceCreated. Any failure clears
     * capturing so the next tap can try again.
     */
    private void takePicture() {
        if (camera != null) {
            try {
                camera.takePicture(null, null, pictureCallback);
                disableCapture();
            } catch (Exception e) {
                capturing = false;
                Logger.recordException(e);
            }
        } else {
            setupCamera();
            try {
                camera.takePicture(null, null, pictureCallback);
                disableCapture();
            } catch (Exception e) {
                capturing = false;
                Logger.recordException(e);
            }
        }
    }

    /**
     * Registers this activity for surface events and builds the picture callback. When the holder
     * is not inside its creation callback, surfaceCreated is called directly so the camera opens
     * now instead of waiting.
     */
    private void setupCamera() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        pictureCallback = new Camera.PictureCallback() {
            private void restoreCaptureButton() {
                setupCaptureButton();
            }

            private void retryCapture() {
                runOnUiThread(() -> restoreCaptureButton());
            }

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Logger.logError(TAG, "CAPTURE onPictureTaken");
                if (data != null) {
                    capturing = false;
                    pictureDialog = new ProgressDialog(AddInventoryCameraActivity.this);
                    pictureDialog.setCancelable(false);
                    pictureDialog.setCanceledOnTouchOutside(false);
                    pictureDialog.setMessage("Processing a Image...");
                    pictureDialog.show();
                    updateCameraSettings();
                    cancelSavePictureTask();
                    pictureProcessing = true;
                    pictureData = data;
                    pictureRotation = getPictureRotation();
                    // Both join flags are cleared before either branch starts, so a result from
                    // this capture is not wiped by the reset.
                    locationResolved = false;
                    imageSaved = false;
                    proceedWithLocation();
                    startSavePictureTask();
                } else {
                    // With no data, the capture button is reinstalled on the main thread after 200
                    // ms so the user can try again.
                    capturing = false;
                    new Handler().postDelayed(() -> retryCapture(), 200);
                }
            }
        };
        if (!surfaceHolder.isCreating()) {
            surfaceCreated(surfaceHolder);
        }
    }

    /**
     * Stops the preview and rebuilds the flash (for camera id 0 only) and the focus from the
     * current modes; applyCameraParameters then sets them and restarts the preview. Returns early
     * while there is no surface, and errors such as no open camera are logged.
     */
    public void updateCameraSettings() {
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            Camera.Parameters params = camera.getParameters();
            if (cameraFacing == 0) {
                if (flashMode == 2) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    if (camera != null) {
                        Camera.Parameters currentParams = camera.getParameters();
                        if (currentParams != null) {
                            List<String> FlashModes = currentParams.getSupportedFlashModes();
                            if (FlashModes != null) {
                                if (FlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                } else if (FlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                }
                            }
                        }
                    }
                    flashButton.setImageResource(R.drawable.ic_flash_on);
                } else if (flashMode == 3) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                }
            }
            if (focusMode == 1) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                focusButton.setImageResource(R.drawable.focus_auto);
            } else if (focusMode == 2) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                focusButton.setImageResource(R.drawable.focus_manual);
            }
            applyCameraParameters(params);
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Tap-to-focus, only where FOCUS_MODE_AUTO is listed: a 200-pixel square around the first
     * pointer becomes both the focus area and the metering area at the maximum weight of 1000, and
     * then an autofocus run starts. A successful run is cancelled right after it reports.
     */
    public void handleFocus(MotionEvent motionEvent, Camera.Parameters params) {
        Logger.logError(TAG, "handleFocus");
        int pId = motionEvent.findPointerIndex(motionEvent.getPointerId(0));
        motionEvent.getX(pId);
        motionEvent.getY(pId);
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Logger.logError(TAG, "Focus Auto Start");
            Rect focusRect = calculateFocusArea(motionEvent.getX(), motionEvent.getY(), 1.0f);
            try {
                List<Camera.Area> focusList = new ArrayList<>();
                Camera.Area focusArea = new Camera.Area(focusRect, 1000);
                focusList.add(focusArea);
                Camera.Parameters pars = camera.getParameters();
                pars.setFocusAreas(focusList);
                pars.setMeteringAreas(focusList);
                camera.setParameters(pars);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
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
     * Returns the button to normal size in 100 ms; the parent is invalidated on each frame so the
     * area the enlarged button covered is redrawn.
     */
    private void animateCaptureDown() {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(captureButton, "scaleX", 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(captureButton, "scaleY", 1.0f);
        scaleDownX.setDuration(100);
        scaleDownY.setDuration(100);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDownX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ((View) captureButton.getParent()).invalidate();
            }

        });
        scaleDown.start();
    }

    /**
     * Enlarges the button to 120% while recording; animateCaptureDown reverses this.
     */
    private void animateCaptureUp() {
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(captureButton, "scaleX", 1.2f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(captureButton, "scaleY", 1.2f);
        scaleUpX.setDuration(100);
        scaleUpY.setDuration(100);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleUpX).with(scaleUpY);
        scaleUpX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ((View) captureButton.getParent()).invalidate();
            }

        });
        scaleUp.start();
    }

    /**
     * Start of the location branch for both photos and videos. With a location, the address lookup
     * starts and its result arrives in onLocationNameFound; without one, the request is parked and
     * onLocationResult resumes it when the next location arrives.
     */
    public void proceedWithLocation() {
        if (currentLocation != null) {
            // locationFixed freezes currentLocation so that fresh fixes cannot change the
            // coordinates while this capture is processed. serverReachable and timeCheckRetried
            // are reset so each capture gets one fresh time check and one retry.
            locationFixed = true;
            serverReachable = true;
            timeCheckRetried = false;
            fetchAddressFromLocation(currentLocation);
        } else {
            awaitingLocation = true;
        }
    }

    /**
     * Acknowledging the dialog finishes the screen without forwarding the current capture.
     */
    private void showLocationErrorDialog() {
        DialogHelper.showInvalidLocationDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                AddInventoryCameraActivity.this.finish();
            }
        });
    }

    /**
     * Acknowledging the dialog finishes the screen without forwarding the current capture.
     */
    private void showInvalidTimeDialog() {
        DialogHelper.showInvalidTimeDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                AddInventoryCameraActivity.this.finish();
            }
        });
    }

    /**
     * Updates currentLocation only while no capture has frozen it, and resumes a capture that was
     * waiting for its first location.
     */
    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        Logger.logError(TAG, "CAPTURE onLocationChanged " + locationFixed);
        if (!locationFixed) {
            currentLocation = location;
            if (awaitingLocation) {
                awaitingLocation = false;
                proceedWithLocation();
            }
        }
    }

    /**
     * Writes the photo off the main thread and reports back on it. It keeps its own reference to
     * the bytes taken at start, so a later capture that replaces pictureData does not change what
     * this task writes.
     */
    private class SavePictureTask extends AsyncTask<Void, Void, String> {

        private byte[] data;
        private int rotation;

        public SavePictureTask(byte[] data, int rotation) {
            this.data = data;
            this.rotation = rotation;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Logger.logError(TAG, "CAPTURE SavePicTask doInBackground ");
                return saveToSdCard(data, rotation);
            } catch (Exception e) {
                Logger.recordException(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String file) {
            // The capture button comes back whether or not the save succeeded.
            setupCaptureButton();
            // The save failed. pictureProcessing is cleared here only when location has already
            // finished; otherwise the location handler sees pictureData as null and ends
            // processing itself.
            if (file == null || file.isEmpty()) {
                pictureData = null;
                if (locationResolved) {
                    pictureProcessing = false;
                }
                try {
                    if (pictureDialog != null && pictureDialog.isShowing()) {
                        pictureDialog.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.recordException(ex);
                }
                return;
            }
            outputFile = new File(file);
            final Handler handler = new Handler();
            // imageSaved is set 100 ms later on the main thread and the join is tried; if
            // locationResolved is already true, the next step runs now.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageSaved = true;
                    checkToProceed();
                }
            }, 100);
        }
    }


    /**
     * Grabs a full-screen frame, center-crops and scales it to 600 x 600, and writes it as a
     * quality-100 JPEG; errors are only logged.
     */
    public void saveVideoThumbnail(String path, File outputThumbFile) {
        try {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            try (FileOutputStream out = new FileOutputStream(outputThumbFile)) {
                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(thumbnail, 600, 600);
                ThumbImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Stops the recording and builds its thumbnail. onPreExecute removes the lift listener so
     * later touches cannot start finalizing again, hides the timer and shows the flash button
     * again.
     */
    private class VideoFinalizeTask extends AsyncTask<Void, Void, Void> {

        File outputThumbFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            captureButton.setOnTouchListener(null);
            timerText.setVisibility(View.GONE);
            flashButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                orientationListener.enable();
            } catch (Exception e) {
                try {
                    Logger.recordException(e);
                } catch (Exception ex) {
                    Logger.recordException(ex);
                    return null;
                }
            }
            try {
                // Timer callbacks are removed first, so the countdown stops reposting itself.
                handler.removeCallbacksAndMessages(null);
                mediaRecorder.stop();
                releaseMediaRecorder();
                // Paths are rebuilt from fileBaseName, which prepareVideoRecorder set, so they
                // match the file the recorder wrote; the thumbnail gets a t_ prefix.
                outputFile = new File(mediaDir.getAbsolutePath() + "/" + fileBaseName + ".mp4");
                outputThumbFile = new File(mediaDir.getAbsolutePath(), "t_" + fileBaseName + ".jpeg");
                saveVideoThumbnail(outputFile.getPath(), outputThumbFile);
            } catch (Exception e) {
                Logger.recordException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With both paths set, onVideoRecorded size-checks the file; otherwise the flag and
            // the dialog are cleared so a new recording can start.
            if (outputFile != null && outputThumbFile != null) {
                onVideoRecorded(outputFile.getAbsolutePath(), outputThumbFile.getAbsolutePath());
            } else {
                videoProcessing = false;
                try {
                    if (videoDialog != null && videoDialog.isShowing()) {
                        videoDialog.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.recordException(ex);
                }
            }
        }
    }

    /**
     * Rotates the preview so it appears upright for the current display rotation. A back camera
     * mounted at 90 with ROTATION_0 gives (90 - 0 + 360) % 360 = 90. A front camera at 270 gives
     * (270 + 0) % 360 = 270 and then (360 - 270) % 360 = 90, where the second step undoes the
     * front preview's mirroring. On the Nexus 6 model with cameraFacing 1, the display rotation is
     * treated as 180.
     */
    public void setCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int result = 0;

        Camera.getCameraInfo(cameraId, info);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (Build.MODEL.equalsIgnoreCase("Nexus 6")) {
            if (cameraFacing == 1) {
                rotation = Surface.ROTATION_180;
            }
        }
        int degrees = 0;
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

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    private void startSavePictureTask() {
        // Reads the fields that onPictureTaken assigned just before, so it must run after
        // pictureData and pictureRotation are set.
        savePictureTask = new SavePictureTask(pictureData, pictureRotation);
        savePictureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caps stored captures at 100, counted from the observed media list; until that list first
     * arrives, the count is 0.
     */
    public boolean canCaptureMore() {
        if (offenceMediaCount < 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any previous observer and then observes the repository list tied to this activity's
     * lifecycle; each emission updates the count and the thumbnail.
     */
    public void loadLatestMedia() {
        removeLatestMediaObserver();
        latestMediaData = mediaRepository.getMediaList(context);
        latestMediaData.observe(this, mediaItems -> onLatestMediaLoaded(mediaItems));
    }

    private void removeLatestMediaObserver() {
        try {
            if (latestMediaData != null) {
                latestMediaData.removeObservers(this);
                Logger.logError(TAG, "OFFENSE_MEDIA Removed Observers");
            }
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /**
     * Available bytes on the external storage root, converted to MiB by dividing by 1024 twice;
     * the KB and GB figures are only logged.
     */
    public double getFreeSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdAvailSize = (double) statFs.getAvailableBlocksLong()
                * (double) statFs.getBlockSizeLong();
        Logger.logError(TAG, "Free Space " + sdAvailSize + " Bytes");

        double freeKb = sdAvailSize / 1024.00;
        Logger.logError(TAG, "Free Space " + freeKb + " KB");

        double freeMb = freeKb / 1024.00;
        Logger.logError(TAG, "Free Space " + freeMb + " MB");

        double freeGb = freeMb / 1024.00;
        Logger.logError(TAG, "Free Space " + freeGb + " GB");
        return freeMb;
    }

    /**
     * Same computation over all blocks; its result is only logged.
     */
    public double getTotalSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdAvailSize = (double) statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        Logger.logError(TAG, "Total Space " + sdAvailSize + " Bytes");

        double totalKb = sdAvailSize / 1024.00;
        Logger.logError(TAG, "Total Space " + totalKb + " KB");

        double totalMb = totalKb / 1024.00;
        Logger.logError(TAG, "Total Space " + totalMb + " MB");

        double totalGb = totalMb / 1024.00;
        Logger.logError(TAG, "Total Space " + totalGb + " GB");
        return totalMb;
    }

    /**
     * Free MiB minus minFreeSpaceMb, truncated toward zero: 150.7 MiB free gives 50, and 100.9
     * gives 0.
     */
    public int getRemainingSpaceMb() {
        double freeSpace = getFreeSpaceMb();
        double totalSpace = getTotalSpaceMb();
        Logger.logError(TAG, "Free Memory: " + freeSpace);
        Logger.logError(TAG, "Total Memory: " + totalSpace);
        int remainAvailable = (int) (freeSpace - minFreeSpaceMb);
        Logger.logError(TAG, "Remain Space " + remainAvailable);
        return remainAvailable;
    }

    /**
     * Requires at least 1 after truncation, so with minFreeSpaceMb at 100, about 101 MiB must be
     * free.
     */
    public boolean hasEnoughSpace() {
        if (getRemainingSpaceMb() >= 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the main thread. The size check uses whole MiB with integer division, so a 10.9 MiB
     * file reads as 10 and passes, while an 11 MiB file shows the limit dialog and goes no
     * further. An accepted video is stored as pending and joins the location branch.
     */
    public void onVideoRecorded(String path, String thumb) {
        AddInventoryCameraActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    File file = new File(path);
                    long size = file.length() / 1024 / 1024;
                    if (size > maxVideoSizeMb) {
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(AddInventoryCameraActivity.this);
                        dialog.setMessage(getString(R.string.camera_file_limit_size, maxVideoSizeMb)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        Logger.logError(TAG, "Video Size " + size + " MB");
                        pendingVideoPath = path;
                        pendingVideoThumb = thumb;
                        videoProcessing = false;
                        proceedWithLocation();
                    }
                }
            }
        });
    }

    /**
     * Shows the time remaining from maxRecordMs2 as mm:ss: after 2500 ms, (11000 - 2500) / 1000 =
     * 8 gives 00:08. previousElapsedMs is never changed, so the total equals the current run. The
     * runnable reposts itself with no delay until the handler's callbacks are cleared.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedMs = SystemClock.uptimeMillis() - recordStartTime;
            totalElapsedMs = previousElapsedMs + elapsedMs;
            int delta = (int) ((maxRecordMs2 - totalElapsedMs) / 1000);
            int minutes = (delta / 60);
            int hours = minutes / 60;
            int seconds = delta % 60;

            String time = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            timerText.setText(time);
            handler.postDelayed(this, 0);
        }
    };


    /**
     * Builds a fresh recorder in the order MediaRecorder requires: camera and sources, then
     * profile and overrides, orientation hint, output file, limits and finally prepare. The
     * preview is stopped and the camera unlocked so the recorder can use it; the caller relocks
     * the camera when this returns false. It returns false only when prepare throws; earlier
     * exceptions reach the caller.
     */
    @SuppressLint("SimpleDateFormat")
    protected boolean prepareVideoRecorder() {

        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();

        camera.stopPreview();
        camera.unlock();

        // Set sources
        mediaRecorder.setCamera(camera);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Set a CamcorderProfile
        if (cameraFacing == 1) {
            mediaRecorder.setProfile(CamcorderProfile.get(1, CamcorderProfile.QUALITY_480P));
        } else {
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        }

        // These explicit values, set after setProfile, override the 480p profile's bitrate, frame
        // rate and size.
        mediaRecorder.setVideoEncodingBitRate(690000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

        int rotation = getPictureRotation();
        Logger.logError(TAG, "Video Orientation " + rotation + " " + videoRotation + " " + cameraFacing);
        // Default hint for every camera; the front camera's hint is replaced below.
        mediaRecorder.setOrientationHint(rotation);

        int cameraOrientation = -1;
        // On the Nexus 6 model, the front camera maps videoRotation 90 to 90, 180 to 0 and
        // anything else to 180.
        if (Build.MODEL.equalsIgnoreCase("Nexus 6")) {
            if (cameraFacing == 1) {
                if (videoRotation == 90) {
                    mediaRecorder.setOrientationHint(videoRotation);
                    cameraOrientation = videoRotation;
                } else if (videoRotation == 180) {
                    mediaRecorder.setOrientationHint(0);
                    cameraOrientation = 0;
                } else {
                    mediaRecorder.setOrientationHint(180);
                    cameraOrientation = 180;
                }
            }
        } else {
            // On other models, a front-camera videoRotation of 90 becomes 270, and any other value
            // is used as is.
            if (videoRotation == 90 && cameraFacing == 1) {
                mediaRecorder.setOrientationHint(270);
                cameraOrientation = 270;
            } else {
                if (cameraFacing == 1) {
                    mediaRecorder.setOrientationHint(videoRotation);
                    cameraOrientation = videoRotation;
                }
            }
        }
        Logger.logError(TAG, "Video Orientation Set " + cameraOrientation + " " + videoRotation + " " + cameraFacing);
        // Set output file
        deviceTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        fileBaseName = FileUtils2.generateFileBaseName(context, deviceTime);
        mediaRecorder.setOutputFile(mediaDir.getAbsolutePath() + "/" + fileBaseName + ".mp4");
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // Reaching a limit dispatches a synthetic lift to the capture button, which runs
                // the same stop path as releasing the finger.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                    captureButton.dispatchTouchEvent(event);
                    if (!limitToastShown) {
                        limitToastShown = true;
                        Toast.makeText(AddInventoryCameraActivity.this, "You reached to Maximum(" + maxVideoSizeMb + "MB) video size.", Toast.LENGTH_SHORT).show();
                    }
                }
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                    captureButton.dispatchTouchEvent(event);
                    if (!limitToastShown) {
                        limitToastShown = true;
                        Toast.makeText(AddInventoryCameraActivity.this, "You reached to Maximum(" + maxVideoSeconds + " Sec) video length.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // With the default fields, the caps are 10,000,000 bytes and 10,000 ms.
        mediaRecorder.setMaxFileSize(maxVideoSizeMb * 1000 * 1000);
        mediaRecorder.setMaxDuration(maxVideoSeconds * 1000);

        // Prepare configured MediaRecorder

        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            releaseMediaRecorder();
            Logger.recordException(e);
            return false;
        }
        return true;
    }


    /**
     * Resets and releases the recorder and then leaves a new idle instance in the field, so code
     * that runs later can still use mediaRecorder without a null check.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = new MediaRecorder();
        }
    }

    /**
     * Returns the written path, or an empty string when writing throws; SavePictureTask treats
     * null and empty alike as failure. The rotation argument is not applied to the file.
     */
    public String saveToSdCard(byte[] data, int rotation) {
        Logger.logError(TAG, "CAPTURE saveToSDCard");
        try {
            String imageFile = saveToFile(data);
            return imageFile;
        } catch (Exception e) {
            Logger.recordException(e);
        }
        return "";
    }

    /**
     * Compresses the photo and writes it to mediaDir as "wcD" plus the current milliseconds with a
     * .jpg extension. deviceTime is refreshed here so the record carries the time of the save.
     * Returns the absolute path, or an empty string when the write fails, including when
     * compression returned null.
     */
    private String saveToFile(byte[] imageData) {
        deviceTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        String fileName = "wcD" + System.currentTimeMillis();
        byte[] compressData = compressPicture(imageData);
        File pictureFile = new File(mediaDir.getAbsolutePath(), fileName + ".jpg");
        String outputFile = "";
        try {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pictureFile))) {
                bos.write(compressData);
                bos.flush();
                bos.close();
                outputFile = pictureFile.getAbsolutePath();
            }
        } catch (Exception ex) {
            Logger.recordException(ex);
        }
        return outputFile;
    }

    /**
     * Last step of updateCameraSettings: applies the parameters, resets the display orientation,
     * rebinds the surface and restarts the preview. Errors are only logged, so a failed setting
     * leaves the preview stopped.
     */
    private void applyCameraParameters(Camera.Parameters params) {
        try {
            camera.setParameters(params);
            setCameraDisplayOrientation(0);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }
}
