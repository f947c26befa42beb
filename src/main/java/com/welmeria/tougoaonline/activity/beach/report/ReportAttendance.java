/*
 * Handles a beach attendance report (in or out) with a captured photo or video. onCreate reads the
 * media path, type, rotation, location and attendance record from the intent, then binds views,
 * fills them and prepares the media. Sending needs two flags. fileReady is set when the submit
 * button turns the media into a non-empty Base64 string. mediaReady is set at once for video, or
 * by onNotificationError. submitWhenReady sends only when both are true. After onComplianceAdded
 * reports success, the media files and any stored MediaItem are removed before the screen
 * finishes.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import app.base.BaseActivity;
import app.citizen.model.LocationRecord;
import app.entity.MediaItem;
import app.image.ImageLoader;
import app.model.InOutRecord;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.io.File;
import java.text.DecimalFormat;

public class ReportAttendance extends BaseActivity implements View.OnClickListener {

    private static final String logTag = ReportAttendance.class.getSimpleName();
    /**
     * Keeps at most two decimals, so 2345.678 m divided by 1000 is shown as "2.35".
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");
    private Button submitButton;
    private TextView beachNameText;
    private TextView timeText;
    private TextView dateText;
    private ImageView imageView;
    private VideoView videoView;
    private MyToolbar toolbar;
    private EditText remarksEdit;
    RelativeLayout mainLayout;
    /**
     * True immediately for video; for images it is set in onNotificationError.
     */
    boolean mediaReady;
    /**
     * Set only after the submit button produced a non-empty Base64 string for the media.
     */
    boolean fileReady;
    String filePath;
    String mediaType;
    /**
     * Passed to the preview and zoom view; reset to 0 when onNotificationError swaps the file.
     */
    int rotation;
    InOutRecord reportItem;
    LocationRecord userLocation;
    MediaItem reportData;
    private Context context = this;
    /**
     * Time of the last accepted submit tap, used for the 1000 ms repeat-tap guard.
     */
    long lastClickTime = 0;
    String uploadedPath = "";
    /**
     * Set by submitAttendance and cleared by onComplianceAdded; while true the back button only
     * shows a toast.
     */
    boolean submitting = false;
    /**
     * Written only by isFarFromCabin when the user is judged too far, then used for the distance
     * dialog.
     */
    double distanceMeters = 0.00;

    /**
     * Called from both onClick and onNotificationError, so whichever of the two finishes last
     * triggers the send.
     */
    private void submitWhenReady() {
        if (fileReady && mediaReady) {
            submitAttendance(userLocation);
        }
    }

    /**
     * reportData is null when the screen was opened through createIntent, so nothing is deleted in
     * that case.
     */
    private void discardDataAndFinish() {
        if (reportData != null) {
            mediaRepository.delete(reportData);
        }
        finish();
    }

    /**
     * The activity finishes only after the user confirms the dialog.
     */
    private void showErrorAndFinish(String title, String message) {
        DialogHelper.showMessageDialog(context, title, message, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                finish();
            }
        });
    }

    /**
     * Passes null as the MediaItem, so later update and delete steps on reportData are skipped.
     */
    public static Intent createIntent(final Context context, final String filePath, final String type,
                                      final int rotation, LocationRecord location, InOutRecord reportItem) {
        return createIntentWithData(context, null, filePath, type, rotation, location, reportItem);
    }


    /**
     * Extra keys must match the ones read back in onCreate.
     */
    public static Intent createIntentWithData(final Context context,  final MediaItem reportData, final String filePath, final String type, final int rotation, LocationRecord location, InOutRecord reportItem) {
        Intent intent = new Intent(context, ReportAttendance.class);
        intent.putExtra("Data", reportData);
        intent.putExtra("file", filePath);
        intent.putExtra("type", type);
        intent.putExtra("rotation", rotation);
        intent.putExtra("location", location);
        intent.putExtra("item", reportItem);
        return intent;
    }


    /**
     * Any type other than "image" is treated as video, here and in the two helpers below.
     */
    private String getMediaTypeCode() {
        return mediaType.equals("image") ? "P" : "V";

    }

    private String getFileExtension() {
        return mediaType.equals("image") ? "jpg" : "mp4";
    }

    private String getMediaTypeLabel() {
        return mediaType.equals("image") ? "PHOTO" : "VIDEO";
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                copyMediaToStorage();
                finish();
            }
        });
    }

    private void bindViews() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar);
        imageView = (ImageView) findViewById(R.id.report_image);
        videoView = (VideoView) findViewById(R.id.report_video);
        submitButton = (Button) findViewById(R.id.submit_detail);
        beachNameText = (TextView) findViewById(R.id.beach_name);
        timeText = (TextView) findViewById(R.id.time);
        dateText = (TextView) findViewById(R.id.date);
        remarksEdit = (EditText) findViewById(R.id.remarks);
        remarksEdit.setFilters(titleFilters);
        showProgress(false);
        setupToolbar();
    }


    /**
     * Checks the attendance key before the in/out value, so only the first missing field is
     * reported; with show false, no dialog is shown and only the result is returned.
     */
    private boolean checkRequiredDetails(boolean show) {

        boolean status = false;
        if (reportItem.getAttKey() == null || reportItem.getAttKey().equals("")) {
            if (show)
                DialogHelper.showInvalidKeyDialog(context, null);
        } else if (reportItem.getAttInOut() == null || reportItem.getAttInOut().equals("")) {
            if (show)
                DialogHelper.showInvalidInOutTimeDialog(context, null);
        } else status = true;
        return status;
    }

    /**
     * Returns true when the straight-line distance exceeds the record's allowed distance plus 1888
     * m. For example, with an allowed distance of 200 and a measured 2100 m, 2100 > 2088 gives
     * true. Any exception, such as a null location, falls through to false, so the submit path
     * continues.
     */
    private boolean isFarFromCabin() {

        boolean status = false;
        try {
            double dist = 1888, mrsbtw = distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), reportItem.getLat(), reportItem.getLng());
            if (mrsbtw > reportItem.getDistance() + dist) {
                status = true;
                distanceMeters = distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), reportItem.getLat(), reportItem.getLng());
            }
        } catch (Exception e) {

        }

        return status;
    }

    /**
     * Does nothing when the file extra, location or media type is missing. Otherwise it builds a
     * base name from the location timestamp and passes it as both the second and third arguments
     * to deleteMediaFiles; onComplianceAdded passes "" as the second argument instead.
     */
    private void copyMediaToStorage() {

        if (getIntent().getStringExtra("file") == null || getIntent().getStringExtra("file").equals("") || userLocation == null
                || mediaType == null || mediaType.equals("")) {

        } else {
            String storePath = FileUtils2.generateFileBaseName(context, userLocation.getDateTime());
            deleteMediaFiles(getIntent().getStringExtra("file"), storePath, storePath, getFileExtension());
        }
    }

    /**
     * Video needs no processing step. Images are handed to startMediaUploadTask with their
     * rotation and timestamp-based name, and wait for onNotificationError before they count as
     * ready.
     */
    private void prepareMedia() {
        if (mediaType.equals("video")) {
            mediaReady = true;
        } else {
            String storePath = FileUtils2.generateFileBaseName(context, userLocation.getDateTime());
            startMediaUploadTask(filePath, rotation, storePath);
        }
    }

    /**
     * Non-image media shows the interference dialog, which finishes the activity on confirm. The
     * date line converts the location's "yyyy-MM-dd HH:mm:ss" timestamp into day-month-year with
     * 12-hour time.
     */
    private void populateViews() {
        if (mediaType.equals("image")) {
            Uri uri = Uri.parse(filePath);
            Logger.logError(logTag, "Thumb " + uri.getPath());
            ImageLoader.with(context).load(filePath).transform(new RotateTransformation(rotation)).into(imageView);
        } else {
            DialogHelper.showInterferenceDialog(context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
        dateText.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy hh:mm a", userLocation.getDateTime()));
        beachNameText.setText(reportItem.getBeachName());
        String inout = "";
        // "1" maps to IN and "2" to OUT; any other value leaves the label blank.
        if ("1".equals(reportItem.getAttInOut())){
            inout = "IN";
        }
        else if ("2".equals(reportItem.getAttInOut())){
            inout = "OUT";
        }
        timeText.setText(inout);
    }

    /**
     * submitting is raised before the call, so back presses are blocked while the report is in
     * flight. Remarks made only of spaces are sent as "", and a null address is sent as "".
     */
    private void submitAttendance(LocationRecord item) {
        submitting = true;
        String address = item.getLocation();

        addComplianceOffence(0,
                "TOU0401",
                remarksEdit.getText().toString().trim().equals("") ? "" : remarksEdit.getText().toString(),

                "",
                getMediaTypeCode(),
                item.getDateTime(),
                "",
                "GPS",
                filePath,
                getMediaTypeLabel(),
                getFileExtension(),
                "",
                item.getLatitude(),
                item.getLongitude(),
                address == null ? "" : address,
                reportItem.getBeachId(),
                reportItem.getBeachName(),
                "",
                reportItem.getAttKey(),
                reportItem.getAttInOut(),
                "");
    }

    /**
     * Failures, such as a missing layout, are ignored so the submit flow continues.
     */
    public void hideKeyboard() {
        try {
            mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            mainLayout.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * distanceTo gives meters; -1 is returned if building or measuring the locations throws.
     */
    public double distanceBetween(double lat1, double lng1, double lat2, double lng2) {

        float distInMeter = -1;
        try {
            Location locA = new Location("");
            locA.setLatitude(lat1);
            locA.setLongitude(lng1);
            Location locB = new Location("");
            locB.setLatitude(lat2);
            locB.setLongitude(lng2);

            distInMeter = locA.distanceTo(locB);
        } catch (Exception e) {

        }
        return distInMeter;
    }

    /**
     * Back leaves, after running copyMediaToStorage, only when no submission is in progress.
     */
    @Override
    public void onBackPressed() {
        if (!submitting) {
            copyMediaToStorage();
            finish();
        } else {
            ToastUtils.showToast(context, "Back button is disabled at the moment.");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.report_media:
                // Video opens full screen; images open in the zoom view with the same rotation as
                // the preview.
                startActivity(mediaType.equals("video") ? FullScreenVidActivity.createIntent(context, filePath) : ZoomPicActivity.createIntentWithRotation(context, filePath, "file_path", rotation));
                break;
            case R.id.submit_detail:
                hideKeyboard();
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;

                lastClickTime = SystemClock.elapsedRealtime();


                // The distance check runs before the required-field check, so a far-away user
                // never sees the missing-key dialogs.
                if (!isFarFromCabin()) {
                    if (checkRequiredDetails(true)) {
                        String uploadedPath = "";

                        if ("image".equals(mediaType)) {
                            String storePath = FileUtils2.generateFileBaseName(context, userLocation.getDateTime());
                            // Images are read through the timestamp-based name; video is read
                            // straight from filePath below.
                            uploadedPath = readImageAsBase64(filePath, storePath, getFileExtension());

                        } else {

                            File uploadedFile = new File(filePath);
                            // Size is logged in whole KB, e.g. 5,242,880 bytes logs 5120.
                            long sizeByte = (uploadedFile.length()), sizeKb = sizeByte / 1024;
                            Logger.logError(logTag, "Video File Size " + sizeKb);
                            uploadedPath = readFileAsBase64(uploadedFile);
                        }
                        this.uploadedPath = uploadedPath;
                        // A null or empty result shows the invalid-media dialog and leaves
                        // fileReady false, so nothing is sent.
                        if (uploadedPath == null || uploadedPath.equals("")) {
                            DialogHelper.showInvalidMediaDialog(context, null);
                        } else {

                            fileReady = true;
                            submitWhenReady();
                        }
                    }
                } else {
                    String temp = "";
                    // Above 1000 m the distance is shown in km (2500 becomes "2.5 Kms"); otherwise
                    // in meters, e.g. "850 Mtrs".
                    if (distanceMeters > 1000) {
                        temp = distanceFormat.format((distanceMeters / 1000)) + " Kms";
                    } else {
                        temp = distanceFormat.format((distanceMeters)) + " Mtrs";
                    }
                    DialogHelper.showMessageDialog(context, "You are far from the cabin office ", "Your distance from cabin office is: " + temp, new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                        }
                    });
                }
                break;
        }
    }

    /**
     * The item is checked before the location. Views are bound, filled and media prepared only
     * when both are present, so the other methods assume both are non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_attendence);
        reportData = (MediaItem) getIntent().getSerializableExtra("Data");
        filePath = getIntent().getStringExtra("file");
        mediaType = getIntent().getStringExtra("type");
        rotation = getIntent().getIntExtra("rotation", 0);
        if (getIntent().getSerializableExtra("item") != null) {
            reportItem = (InOutRecord) getIntent().getSerializableExtra("item");
            if (getIntent().getSerializableExtra("location") != null) {
                userLocation = (LocationRecord) getIntent().getSerializableExtra("location");
                bindViews();
                populateViews();
                prepareMedia();
            } else
                showErrorAndFinish("Invalid Location", "Error fetching location");
        } else
            showErrorAndFinish("Error...!!!", "Some error occurred");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Switches to the file path it is given with rotation 0 and marks the media ready. A stored
     * MediaItem is updated to point at that file. The send happens here only if the Base64 step
     * already set fileReady.
     */
    @Override
    protected void onNotificationError(String filePath) {
        super.onNotificationError(filePath);
        this.filePath = filePath;
        rotation = 0;
        mediaReady = true;
        if (reportData != null) {
            reportData.setMedia(filePath);
            reportData.setThumb(filePath);
            reportData.setRotation(0);
            mediaRepository.update(reportData);
        }
        if (fileReady) {
            submitWhenReady();
        }
    }

    /**
     * Clears the progress and the submitting flag, removes the media files, then on confirm
     * deletes the stored MediaItem and finishes.
     */
    @Override
    protected void onComplianceAdded() {
        super.onComplianceAdded();
        showProgress(false);
        submitting = false;
        if (getIntent().getStringExtra("file") == null || getIntent().getStringExtra("file").equals("") || userLocation == null
                || mediaType == null || mediaType.equals("")) {

        } else {
            String storePath = FileUtils2.generateFileBaseName(context, userLocation.getDateTime());
            deleteMediaFiles(getIntent().getStringExtra("file"), "", storePath, getFileExtension());
        }
        DialogHelper.showComplianceSubmittedAlert(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                discardDataAndFinish();
            }
        });
    }
}
