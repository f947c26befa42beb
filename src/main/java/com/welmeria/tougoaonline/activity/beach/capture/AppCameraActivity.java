/*
 * Runs the capture screen as a small state machine over shared fields. After permissions are
 * granted it opens the back camera and starts tracking, and surfaceCreated attaches the preview. A
 * tap, or the end of a recording, stores the capture in pendingFile and pendingType; lockLocation
 * then freezes the fix and time and asks for the address, and onLocationNameFound clears the state
 * and calls handOff. Subclasses may override permissions, contentLayout, filePrefix, handOff and
 * formIntent.
 */
package com.welmeria.tougoaonline.activity.beach.capture;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.base.BaseActivity;
import app.citizen.model.LocationRecord;
import app.entity.MediaItem;
import app.image.ImageLoader;
import app.prefs.SessionPrefs;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.report.ReportOffenceActivity;
import com.welmeria.tougoaonline.activity.gallery.OffenceMediaDisplayActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import permission.PermissionHelper;

/**
 * The dashboard's offence camera: a tap takes a photo, a long press records a video (a second tap
 * stops it), each with the GPS fix and its address. In continuous mode every capture is kept as a
 * MediaItem for the gallery and the camera stays; otherwise the capture opens the report form.
 */
public class AppCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = AppCameraActivity.class.getSimpleName();

    private Context context = this;
    private PermissionHelper permissionHelper;
    Camera camera;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mediaRecorder;
    private TextView timerText;
    private CircleImageView lastOffenseView;

    boolean continuousMode;
    /**
     * locationLocked is true from lockLocation until the address arrives and freezes location for
     * the capture; captureWaiting is true from the shutter, or the end of a recording, until
     * handOff and blocks any new photo or video.
     */
    boolean locationLocked, captureWaiting;
    Location location;
    String deviceTime;
    /**
     * pendingFile is the absolute path of the capture still waiting for its fix or address, null
     * when none; pendingType is "image" or "video".
     */
    String pendingFile, pendingType;
    File videoFile;

    private LiveData<List<MediaItem>> mediaData;
    private MediaItem latestOffense;

    public static Intent createIntent(Context context, boolean continuous) {
        Intent intent = new Intent(context, AppCameraActivity.class);
        intent.putExtra("continuous", continuous);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentLayout());

        continuousMode = getIntent().getBooleanExtra("continuous", false);

        permissionHelper = new PermissionHelper(this);
        // Views, camera and tracking are set up only after every permission is granted; a denial
        // closes the screen. Results reach the helper through onRequestPermissionsResult.
        permissionHelper.requestPermissions(permissions(), new PermissionHelper.PermissionCallback() {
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

    /** What the camera asks for before it opens: video needs the microphone too. */
    protected String[] permissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    protected int contentLayout() {
        return R.layout.activity_app_camera;
    }

    protected void initViews() {
        SurfaceView surfaceView = findViewById(R.id.imgSurface);
        surfaceHolder = surfaceView.getHolder();
        // The preview is started in surfaceCreated; if the camera failed to open, it stays blank.
        surfaceHolder.addCallback(this);
        timerText = findViewById(R.id.textCounter);
        timerText.setVisibility(View.GONE);

        ImageView captureButton = findViewById(R.id.imgCapture);
        captureButton.setOnClickListener(this);
        // startVideo's result decides whether the press is consumed: true suppresses the click
        // that would follow, false lets onClick run on release, which stops a running recording.
        captureButton.setOnLongClickListener(v -> startVideo());

        lastOffenseView = findViewById(R.id.lastOffense);
        lastOffenseView.setVisibility(View.GONE);
        // Only continuous captures are kept; the last one opens the gallery's display screen.
        if (continuousMode) {
            lastOffenseView.setOnClickListener(v -> {
                if (latestOffense != null) {
                    startActivity(OffenceMediaDisplayActivity.createIntent(context, latestOffense, 0));
                }
            });
            mediaData = mediaRepository.getMediaList(context);
            mediaData.observe(this, this::onMediaLoaded);
        }
    }

    private void onMediaLoaded(List<MediaItem> list) {
        latestOffense = list != null && !list.isEmpty() ? list.get(0) : null;
        lastOffenseView.setVisibility(latestOffense != null ? View.VISIBLE : View.GONE);
        if (latestOffense != null) {
            ImageLoader.with(context).load(latestOffense.getThumb())
                    .transform(new RotateTransformation(latestOffense.getRotation()))
                    .into(lastOffenseView);
        }
    }

    protected void initCamera() {
        try {
            // If opening fails, camera stays null, and onClick and startVideo ignore every input
            // until onResume opens it again.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            Logger.recordException(e);
            DialogHelper.showMessageOnlyDialog(context, "Unable to open the camera", null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.imgCapture || camera == null) {
            return;
        }
        if (mediaRecorder != null) {
            stopVideo();
        } else if (!captureWaiting) {
            // Set before takePicture so a second tap before the JPEG callback cannot start another
            // capture.
            captureWaiting = true;
            camera.takePicture(null, null, (data, cam) -> {
                // The camera stops its preview after takePicture, so it is restarted before the
                // slower file write.
                cam.startPreview();
                String saved = savePicture(data);
                if (saved == null) {
                    // A failed save clears the flag at once so the user can capture again.
                    captureWaiting = false;
                    DialogHelper.showMessageOnlyDialog(context, "Unable to save the photo", null);
                    return;
                }
                pendingFile = saved;
                pendingType = "image";
                lockLocation();
            });
        }
    }

    private String savePicture(byte[] data) {
        File file = newMediaFile("jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data != null ? data : new byte[0]);
        } catch (Exception e) {
            Logger.recordException(e);
            // A partly written file is removed so the media directory keeps no broken capture.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private File newMediaFile(String ext) {
        File dir = FileUtils2.getMediaDirectory(context);
        dir.mkdirs();
        // The name is filePrefix(), the current epoch milliseconds and the extension; photos keep
        // it, videos are renamed in lockLocation.
        return new File(dir, filePrefix() + System.currentTimeMillis() + "." + ext);
    }

    protected String filePrefix() {
        return "CAP_";
    }

    private boolean startVideo() {
        // Returning false lets the long press fall through to onClick: a busy camera ignores it, a
        // running recording is stopped.
        if (camera == null || mediaRecorder != null || captureWaiting) {
            return false;
        }
        try {
            videoFile = newMediaFile("mp4");
            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseRecorder locks it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders, then
            // output file, before prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setMaxDuration(15000);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.prepare();
            mediaRecorder.start();
            timerText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.recordException(e);
            // A setup failure releases the recorder and relocks the camera; true is still
            // returned, so the press is consumed and no photo follows.
            releaseRecorder();
        }
        return true;
    }

    private void stopVideo() {
        boolean recorded = true;
        try {
            // stop() throws when no usable data was recorded, for example when stopped right after
            // start; the file is then deleted.
            mediaRecorder.stop();
        } catch (Exception e) {
            Logger.recordException(e);
            recorded = false;
        }
        releaseRecorder();
        timerText.setVisibility(View.GONE);
        if (!recorded) {
            videoFile.delete();
            return;
        }
        // captureWaiting is set only now because the running recorder itself blocked photos and a
        // second recording until here.
        captureWaiting = true;
        pendingFile = videoFile.getAbsolutePath();
        pendingType = "video";
        lockLocation();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /** The capture keeps the fix it was taken with; without a fix yet it waits for one. */
    private void lockLocation() {
        // Returns with the state unchanged when no fix has arrived yet; onLocationResult re-enters
        // here when one does.
        if (location == null) {
            return;
        }
        // From here further fixes are ignored, so location stays the capture's until handOff.
        locationLocked = true;
        // The time is taken when the fix is locked, which for a capture waiting on GPS can be
        // later than the shutter.
        deviceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if ("video".equals(pendingType)) {
            // named after its capture time, as the other cameras record: the file the report keeps for the upload
            File named = new File(FileUtils2.getMediaDirectory(context), FileUtils2.generateFileBaseName(context, deviceTime) + ".mp4");
            new File(pendingFile).renameTo(named);
            pendingFile = named.getAbsolutePath();
        }
        // handOff runs only from onLocationNameFound, so the capture waits for the address as well
        // as the fix.
        fetchAddressFromLocation(location);
    }

    @Override
    protected void onLocationResult(Location location) {
        if (locationLocked) {
            return;
        }
        this.location = location;
        // pendingFile is checked too: while the photo callback is still pending, captureWaiting is
        // already true but nothing is saved yet.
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
        String type = pendingType;
        // State is cleared before handOff so the next capture can start; the local copies keep the
        // values for it.
        pendingFile = null;
        captureWaiting = false;
        locationLocked = false;
        handOff(file, type, locationName);
    }

    /** A continuous capture is kept for the gallery; a single one opens its form and the camera closes. */
    protected void handOff(String file, String type, String locationName) {
        if (continuousMode) {
            // location is non-null here, since lockLocation sets locationLocked only with a fix
            // and onLocationResult then leaves it unchanged.
            mediaRepository.insert(new MediaItem(SessionPrefs.getUserId(context), file, file, 0, type,
                    location.getLatitude(), location.getLongitude(), locationName, deviceTime));
        } else {
            stopTracking();
            startActivity(formIntent(file, type, new LocationRecord(location.getLatitude(), location.getLongitude(), locationName, deviceTime)));
            finish();
        }
    }

    /** Where a single capture goes: the offence report form. */
    protected Intent formIntent(String file, String type, LocationRecord location) {
        return ReportOffenceActivity.createIntent(context, file, type, 0, location);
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
    protected void onPause() {
        super.onPause();
        // A recording in progress is finished first, so it still becomes a pending capture waiting
        // for its address.
        if (mediaRecorder != null) {
            stopVideo();
        }
        if (camera != null) {
            // The camera is released on every pause; captureWaiting is cleared only when no
            // capture is pending, so one waiting for its address is still handed off.
            camera.release();
            camera = null;
            if (pendingFile == null) {
                captureWaiting = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceHolder is null until permissions are granted, so onGranted does the first setup
        // instead.
        if (camera == null && surfaceHolder != null) {
            initCamera();
            // A surface that survived the pause gets no new surfaceCreated, so the preview is
            // restarted directly.
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                surfaceCreated(surfaceHolder);
            }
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
