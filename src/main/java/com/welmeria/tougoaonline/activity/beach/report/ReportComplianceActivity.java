/*
 * Shows a captured photo or video for a beach compliance report, checks it against reports already
 * filed for the same time slot, and submits it. onCreate reads and checks the intent extras, then
 * displayMedia shows the preview and requests the day's existing reports, which arrive in
 * onTasksLoaded. prepareMedia marks a video ready at once or hands an image to the upload task.
 * Submission runs only once readyToSubmit (set by the submit click) and mediaReady are both true,
 * so either event may come first. After onComplianceAdded, the media files and the stored record
 * are deleted and the screen closes.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import app.base.BaseActivity;
import app.citizen.model.LocationRecord;
import app.entity.MediaItem;
import app.entity.ServiceDetail;
import app.image.ImageLoader;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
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

import androidx.core.content.FileProvider;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class ReportComplianceActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = ReportComplianceActivity.class.getSimpleName();
    private Context context = this;
    /**
     * Path of the media shown and submitted; onNotificationError may replace it with the file it
     * receives.
     */
    String filePath;
    String beachName, beachId;
    String timeSlotId, timeSlot;
    RelativeLayout mainLayout;
    /**
     * Number of reports already filed, as a decimal string; it seeds the compliance number only
     * when reportList is null or empty.
     */
    String count;
    private ImageView imageView;
    private VideoView videoView;
    private TextView beachView, dateView, timeSlotView;
    private EditText landmarkEdit;
    private EditText commentsEdit;
    private Button submitButton;
    String mediaType;
    String compDate;
    /**
     * Formats distances with at most two decimal places, for example 850.256 becomes "850.26".
     */
    private static DecimalFormat distanceFormat = new DecimalFormat( "#.##" );
    /**
     * distance is the minimum spacing in metres, kept as a string and parsed with Integer.parseInt
     * in isTooCloseToPrevious.
     */
    long mLastClickTime = 0;  String distance;
    /**
     * Set by the submit click once the media has been read as non-empty Base64 text; it is one of
     * the two flags that submitIfReady requires.
     */
    boolean readyToSubmit;
    MediaItem reportData;
    String uploadResult = "";
    int rotation;
    /**
     * True at once for video; for images it is set in this class only by onNotificationError.
     */
    boolean mediaReady;
    LocationRecord location;
    List<ServiceDetail> reportList;

    /**
     * Set while addComplianceOffence is pending and cleared in onComplianceAdded; while it is set,
     * onBackPressed is blocked.
     */
    boolean isSubmitting = false;

    private MyToolbar toolbar;



    /**
     * Called from both the click path and the media callback, so the report goes out on whichever
     * of the two flags is set last.
     */
    private void submitIfReady() {
        if (readyToSubmit && mediaReady) {
            submitReport(location);
        }
    }

    /**
     * Removes the stored MediaItem, if one was passed in, before closing; it runs after the
     * submitted alert is confirmed.
     */
    private void cancelReport() {
        if (reportData != null)
            mediaRepository.delete(reportData);
        finish();
    }

    private void showErrorAndExit(String title, String message) {
        DialogHelper.showMessageDialog(context, title, message, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                finish();
            }
        });
    }

    /**
     * Starts the screen with no stored MediaItem, so cancelReport and onNotificationError skip
     * their repository calls.
     */
    public static Intent createIntent(Context context, String filePath, String mediaType, int rotation,
                                      LocationRecord location,String timeSlotId, String timeSlot,
                                      String beachName, String beachId, String compDate, String distance, String count) {
        return createIntentWithData(context, null, filePath, mediaType, rotation, location, timeSlotId,
                timeSlot, beachName, beachId, compDate, distance, count);
    }


    /**
     * The extra keys here must match the ones read in onCreate. reportData and location are read
     * back with getSerializableExtra.
     */
    public static Intent createIntentWithData(Context context, MediaItem reportData, String filePath, String mediaType, int rotation,
                                              LocationRecord location, String timeSlotId, String timeSlot,
                                              String beachName, String beachId, String compDate, String distance, String count) {
        Intent intent = new Intent( context, ReportComplianceActivity.class );
        intent.putExtra( "Data", reportData );
        intent.putExtra( "file", filePath );
        intent.putExtra( "type", mediaType );
        intent.putExtra( "rotation", rotation );
        intent.putExtra("location", location);
        intent.putExtra( "timeslotid", timeSlotId );
        intent.putExtra( "timeslot", timeSlot );
        intent.putExtra( "beachname", beachName );
        intent.putExtra( "beachid", beachId );
        intent.putExtra( "distance", distance );
        intent.putExtra( "compdate", compDate );
        intent.putExtra("count", count);
        return intent;
    }

    /**
     * Any mediaType other than "image" maps to the video values, here and in the two helpers
     * below.
     */
    private String getTypeCode() {
        return mediaType.equals("image") ? "P" : "V";
    }

    private String getFileExtension() {
        return mediaType.equals("image") ? "jpg" : "mp4";
    }

    private String getMediaTypeName() {
        return mediaType.equals("image") ? "PHOTO" : "VIDEO";
    }

    private void setupToolbarListener() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                saveDraft();
                finish();
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        imageView = findViewById( R.id.report_image );
        videoView = findViewById( R.id.report_video );

        submitButton = findViewById( R.id.submit_detail );


        beachView = findViewById( R.id.compliance_beach );
        timeSlotView = findViewById( R.id.compliance_timeSlot );
        dateView = findViewById( R.id.compliance_date );

        landmarkEdit =  findViewById( R.id.landmark );

        commentsEdit =  findViewById( R.id.compliance_comments );
        commentsEdit.setFilters( messageFilters );

        landmarkEdit.setFilters( nameFilters );

        showProgress( false );

        setupToolbarListener();

    }

    /**
     * Time slot is checked before beach, so only the first missing value gets a dialog. onCreate
     * already rejects empty values for both, so this normally returns true.
     */
    private boolean checkRequiredFields(boolean showError) {

        if (timeSlotId == null) {
            if (showError)
                DialogHelper.showInvalidTimeslotDialog(context, null);
        } else if (beachId == null) {
            if (showError)
                DialogHelper.showInvalidBeachDialog(context, null);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Written only when isTooCloseToPrevious returns true, and read only after that, so a stale
     * value from an earlier click is never shown.
     */
    double shortestDistance = 0;

    /**
     * Walks reportList in order and stops at the first report in the same time slot that lies
     * closer than maxDistance metres. shortestDistance then holds that report's distance, which is
     * not always the nearest one. If reportList is not loaded yet, it returns false, as it does
     * when any exception is raised before a match, for example a non-numeric maxDistance.
     */
    private boolean isTooCloseToPrevious(String timeslotId, String maxDistance) {

        boolean result = false;

        try {
            double dis;

            if (location != null && reportList != null && timeslotId != null && !timeslotId.equals("")) {

                for (int i = 0; i < reportList.size(); i++) {

                    if (reportList.get(i).getTimeslotId().equals(timeslotId)) {

                        dis = distanceBetween(location.getLatitude(), location.getLongitude(),
                                reportList.get(i).getLatitude(), reportList.get(i).getLongitude());

                        if (dis < Integer.parseInt(maxDistance)) {
                            result = true;
                            shortestDistance = distanceBetween(location.getLatitude(), location.getLongitude(),
                                    reportList.get(i).getLatitude(), reportList.get(i).getLongitude());
                            break;
                        }
                    }

                }

            }

            Logger.logError("", "Distance in mtrs: " + shortestDistance);
        } catch (Exception ignore) {
        }

        return result;
    }



    /**
     * Calls deleteMediaFiles on the original "file" extra, passing the base name made from the
     * capture time as both name arguments. It does nothing unless the file extra, location and
     * mediaType are all present.
     */
    private void saveDraft() {
        if (getIntent().getStringExtra( "file" ) != null && !getIntent().getStringExtra( "file" ).equals("") &&  location != null) {
            if (mediaType != null && !mediaType.equals("")) {
                deleteMediaFiles(getIntent().getStringExtra( "file" ),
                        FileUtils2.generateFileBaseName(this, location.getDateTime()),
                        FileUtils2.generateFileBaseName(this, location.getDateTime()), getFileExtension());
            }
        }
    }

    /**
     * The image fileId comes from the same capture-time base name used when deleting files and
     * encoding on submit, so all three calls refer to the same file.
     */
    private void prepareMedia() {
        if (mediaType.equals("video")) {
            mediaReady = true;
        } else { // 'image'
            String fileId = FileUtils2.generateFileBaseName(this, location.getDateTime());
            startMediaUploadTask(filePath, rotation, fileId);
        }
    }

    private void displayMedia() {
        if (mediaType.equals("video")) {
            imageView.setVisibility(View.GONE);
            Logger.logError(LOG_TAG, "Package  " + context.getPackageName());
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared in the app manifest, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
            Logger.logError(LOG_TAG, "Video  " + uri.getPath());
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();

            // When the video is prepared it is set to loop, moved to 100 ms and paused, so a still
            // frame is shown until the user opens full-screen playback.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mPlayer) {
                    mPlayer.setLooping(true);
                    videoView.seekTo(100);
                    videoView.pause();
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            ImageLoader.with(context).load(filePath).transform(new RotateTransformation(rotation)).into(imageView);
        }

        // The capture time is stored as "yyyy-MM-dd HH:mm:ss"; it is shown day first, and only the
        // date part is passed to the report lookup.
        dateView.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss",
                location.getDateTime()));
        beachView.setText(beachName);
        timeSlotView.setText(timeSlot);


        String date = DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", location.getDateTime());


        // Requests the existing reports for this day, beach and time slot with the same "TOU2001"
        // code used on submit. The result arrives in onTasksLoaded.
        loadTasksByDate(true, "TOU2001", date, beachId, timeSlotId);
    }


    /**
     * Whitespace-only comments and landmarks are sent as empty strings. filePath is passed, not
     * uploadResult; the Base64 text is used only to allow the submit.
     */
    private void submitReport(LocationRecord location) {
        isSubmitting = true;
        String loc = location.getLocation();
        String comments = commentsEdit.getText().toString();
        String type = getTypeCode();
        String dateTime = location.getDateTime();
        String landMark = landmarkEdit.getText().toString();
        String file = filePath;
        String mediaType = getMediaTypeName();
        String fileExtension = getFileExtension();
        String address = loc != null ? loc : "";

        double lat = location.getLatitude();
        double lng = location.getLongitude();

        // With three reports loaded, compNo is 4. With none loaded and count "5", it is 6. With
        // none loaded and no count, it is 1.
        int compNo = 0;

        if (reportList != null && reportList.size() > 0)
            compNo = reportList.size() + 1;
        else { if (count == null || count.equals("")) compNo = 1; else compNo = Integer.parseInt(count) + 1; }

        addComplianceOffence(compNo, "TOU2001",
                (comments.trim().equals("") ? "" : comments), "",
                type, dateTime, (landMark.trim().equals("") ? "" : landMark),
                "GPS", file, mediaType,
                fileExtension, timeSlotId, lat, lng,
                address, beachId, beachName, timeSlot, "0", "", "");
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onTasksLoaded(List<ServiceDetail> tasks) {
        super.onTasksLoaded(tasks);
        // Only a non-null list replaces reportList, so a failed load leaves the distance check and
        // numbering on their fallbacks.
        if (tasks != null && !tasks.equals(""))
            reportList = tasks;

        showProgress(false);
    }

    /**
     * mainLayout is looked up on each call; any failure, such as a missing view, is ignored and
     * the keyboard stays as it is.
     */
    public void hideKeyboard() {
        mainLayout = findViewById(R.id.mainLayout);

        try {
            mainLayout.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);}
        catch (Exception ex) {}
    }

    /**
     * Returns metres from Location.distanceTo, or -1 if that throws. A -1 result is below any
     * positive limit in isTooCloseToPrevious.
     */
    public double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        double dis = -1;
        try {
            Location l1 = new Location("");
            l1.setLatitude(lat1);
            l1.setLongitude(lon1);

            Location l2 = new Location("");
            l2.setLatitude(lat2);
            l2.setLongitude(lon2);

            dis = (double) l1.distanceTo(l2);
        } catch (Exception e) {
        }
        return dis;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen, first deleting the media files, but only while no submission is
        // pending.
        if (!isSubmitting) {
            saveDraft();
            finish();
        } else {
            ToastUtils.showToast( context, "Back button is disabled at the moment." );
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.submit_detail:
                hideKeyboard();
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // When the point is too close, the dialog's OK closes the screen without
                // submitting.
                if (isTooCloseToPrevious(timeSlotId, distance)) {

                    String dist = "";

                    // Above 1000 metres the distance is shown in kilometres, for example 1534.7
                    // becomes "1.53 Kms"; otherwise it is shown in metres.
                    if (shortestDistance > 1000)
                        dist = distanceFormat.format((shortestDistance / 1000)) + " Kms";
                    else
                        dist = distanceFormat.format(shortestDistance) + " Mtrs";

                    DialogHelper.showMessageDialog(context, "You hav not crossed "  + distance + " mtrs distance",
                            "Shortest distance from one of the previous point is: " + dist, new DialogHelper.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    super.onPositive();
                                    finish();
                                }
                            });

                } else {
                    // check valid timeslot
                    if (checkRequiredFields(true)) {

                        String file = "";

                        // Images are read using the capture-time base name and extension; videos
                        // are read from the file itself. The size in KB is only logged.
                        if ("image".equals(mediaType)) {
                            String fileId = FileUtils2.generateFileBaseName(context, location.getDateTime());
                            file = readImageAsBase64(filePath, fileId, getFileExtension());
                        } else {
                            File vidFile = new File(filePath);

                            long videoFileSize = vidFile.length();
                            videoFileSize = videoFileSize / 1024;
                            Logger.logError(LOG_TAG, "Video File Size " + videoFileSize);
                            file = readFileAsBase64(vidFile);
                        }

                        uploadResult = file;

                        // An empty or null encoding shows the invalid-media dialog and leaves
                        // readyToSubmit false, so nothing is sent.
                        if (uploadResult != null && !uploadResult.equals("")) {
                            readyToSubmit = true;
                            submitIfReady();
                        } else {
                            DialogHelper.showInvalidMediaDialog(context, null);
                        }
                    }
                }
                break;

            // Opens a full-screen player for video, or a zoom view that applies the current
            // rotation for images.
            case R.id.report_media:
                if (mediaType.equals("video"))
                    intent = FullScreenVidActivity.createIntent( context, filePath );
                else
                    intent = ZoomPicActivity.createIntentWithRotation( context, filePath, "file_path", rotation );

                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_report_compliance );

        reportData = (MediaItem) getIntent().getSerializableExtra("Data");
        filePath = getIntent().getStringExtra("file");
        mediaType = getIntent().getStringExtra("type");
        rotation = getIntent().getIntExtra("rotation", 0);

        count = getIntent().getStringExtra("count");

        // Each required extra is checked in turn. A missing one shows a dialog whose OK finishes
        // the screen, and returns before bindViews, so no views are bound.
        if (!(getIntent().getStringExtra("timeslotid") != null && !getIntent().getStringExtra("timeslotid").equals(""))) {
            showErrorAndExit("Invalid Time Slot", "Invalid Time Slot selected");
            return;
        } else
            timeSlotId = getIntent().getStringExtra("timeslotid");

        if (!(getIntent().getStringExtra("timeslot") != null && !getIntent().getStringExtra("timeslot").equals(""))) {
            showErrorAndExit("Invalid Time Slot Id", "Invalid Time Slot Id selected");
            return;
        } else
            timeSlot = getIntent().getStringExtra("timeslot");

        if (!(getIntent().getStringExtra("beachid") != null && !getIntent().getStringExtra("beachid").equals(""))) {
            showErrorAndExit("Invalid Beach", "Error fetching beach");
            return;
        } else
        {
            // beachName is not checked, so the header and the submitted report may carry null.
            beachName = getIntent().getStringExtra("beachname");
            beachId = getIntent().getStringExtra("beachid");
        }

        if (!(getIntent().getStringExtra("distance") != null && !getIntent().getStringExtra("distance").equals(""))) {
            showErrorAndExit("Invalid Distance", "Error fetching total Distance");
            return;
        } else
            distance = getIntent().getStringExtra("distance");

        if (!(getIntent().getStringExtra("compdate") != null && !getIntent().getStringExtra("compdate").equals(""))) {
            showErrorAndExit("Invalid Date", "Invalid date selected date");
            return;
        } else
            compDate = getIntent().getStringExtra("compdate");

        // location must be present, because displayMedia, prepareMedia and the file naming all
        // read its date and time.
        if (!(getIntent().getSerializableExtra("location") != null)) {
            showErrorAndExit("Invalid Location", "Error fetching location");
            return;
        } else
            location = (LocationRecord) getIntent().getSerializableExtra("location");

        bindViews();

        // displayMedia runs before prepareMedia, so the preview and report lookup start before
        // image processing.
        displayMedia();
        prepareMedia();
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
     * Takes the returned file as the media from now on. It resets rotation to 0 in both the field
     * and any stored record, marks the media ready, and submits if the click has already happened.
     */
    @Override
    protected void onNotificationError(String file) {
        super.onNotificationError(file);

        filePath = file;
        rotation = 0;
        mediaReady = true;
        if (reportData != null) {
            reportData.setMedia(file);
            reportData.setThumb(file);
            reportData.setRotation(0);
            mediaRepository.update(reportData);
        }

        if (readyToSubmit)
            submitIfReady();
    }

    @Override
    protected void onComplianceAdded() {
        super.onComplianceAdded();

        showProgress(false);
        isSubmitting = false;

        if (getIntent().getStringExtra( "file" ) != null && !getIntent().getStringExtra( "file" ).equals("") &&  location != null) {
            if (mediaType != null && !mediaType.equals("")) {
                // Unlike saveDraft, it passes an empty string as the second name argument, and
                // only the capture-time base name as the third.
                deleteMediaFiles(getIntent().getStringExtra( "file" ), "",
                        FileUtils2.generateFileBaseName(this, location.getDateTime()), getFileExtension());
            }
        }


        // Confirming the alert runs cancelReport, which deletes the stored record and closes the
        // screen.
        DialogHelper.showComplianceSubmittedAlert(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                cancelReport();
            }
        });
    }
}
