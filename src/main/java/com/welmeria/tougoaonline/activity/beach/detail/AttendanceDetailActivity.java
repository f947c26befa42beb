/*
 * Shows one attendance report's details and its photo or video, loading the record through the
 * base class and keeping the media as a local file. onCreate binds the views and calls
 * loadByCategory, which asks for the record online or offline; the base class then calls
 * onRecordsLoaded, which fills the text views and calls showMedia. showMedia shows a local
 * "<refId>.jpg" or "<refId>.mp4" from the media directory, or else enqueues a download to a
 * "_temp" path on the base class's fetch instance. onDownloadUpdate follows that request by id,
 * and on completion renames the temp file and calls showMedia again. attendanceRecord,
 * downloadRequest, mediaType and mediaPath are the state these steps share.
 */
package com.welmeria.tougoaonline.activity.beach.detail;

import app.base.BaseDownloadActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.ToastUtils;

import app.image.ImageLoader;

import app.citizen.model.BeachReport;
import app.model.InOutRecord;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Handles taps by view id in onClick: the media view, the navigate button and the media retry
 * button.
 */
public class AttendanceDetailActivity extends BaseDownloadActivity implements View.OnClickListener {

    private static final String TAG = AttendanceDetailActivity.class.getSimpleName();
    /**
     * The activity itself, used as the Context for dialogs, toasts, file directories and image
     * loading.
     */
    private Context activityContext = this;
    private String recordId;
    private String category;
    /**
     * Set only by findMediaFile: mediaType is "PHOTO" or "VIDEO" and mediaPath is the absolute
     * path of the local file; both are null when no local file was found.
     */
    String mediaPath, mediaType;

    private TextView progressPercent;
    private TextView statusText;
    private TextView reporterNameText;
    private TextView touristSpotText;
    private TextView dateText;
    private TextView remarksText;

    CardView remarksCard;
    ImageView navigateButton;
    ImageView retryButton;
    ImageView statusImage;
    private ImageView reportImage;
    private VideoView reportVideo;

    LinearLayout mainLayout;
    private Snackbar snackbar;
    boolean mediaLoaded, detailsLoaded;
    /**
     * Stay 0 unless the record has both coordinates non-zero; onClick treats 0 on either axis as
     * no location.
     */
    private double latitude, longitude;
    BeachReport attendanceRecord;
    private MyToolbar toolbar;
    /**
     * The Fetch request for the current media download; null until showMedia first enqueues one,
     * and onDownloadUpdate ignores updates whose id differs from it.
     */
    private Request downloadRequest;
    private int downloadProgress = 0;
    /**
     * SystemClock.elapsedRealtime() of the last retry tap that was acted on, used to drop taps
     * that come less than 1000 ms later.
     */
    long lastRetryClickTime = 0;
    boolean fileExists;

    /**
     * The "id" and "category" extras are read back in onCreate; category must be "ONLINE" or
     * "OFFLINE", or the activity shows the invalid mode dialog and finishes.
     */
    public static Intent createIntent(Context context, String id, String cat) {
        Intent intent = new Intent(context, AttendanceDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("category", cat);
        return intent;
    }

    /**
     * Uses the record's attendance key as the id.
     */
    public static Intent createIntentFromRecord(Context context, InOutRecord record,String cat) {
        String recordId = record.getAttKey();
        return createIntent(context, recordId,cat);
    }

    /**
     * A null, empty or unknown category all lead to the same dialog, whose positive button
     * finishes the activity. "OFFLINE" passes "TOU0401" to loadOffline as it stands.
     */
    private void loadByCategory() {
        if (category != null && !category.equals("")) {
            if (category.equals("ONLINE")) loadOnline(true, recordId);
            else if (category.equals("OFFLINE")) loadOffline(true, "TOU0401", recordId);
            else {
                DialogHelper.showInvalidModeDialog(activityContext, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        finish();
                    }
                });
            }
        } else {
            DialogHelper.showInvalidModeDialog(activityContext, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
    }

    /**
     * Clears mediaType and mediaPath first, then checks ".jpg" before ".mp4". For refId "A12" it
     * looks for "A12.jpg" and then "A12.mp4", so if both exist the photo is used.
     */
    private void findMediaFile() {
        String refId = attendanceRecord.getRefId();
        mediaType = null;
        mediaPath = null;
        if (findExistingMedia(refId, ".jpg")) mediaType = "PHOTO";
        else if (findExistingMedia(refId, ".mp4")) mediaType = "VIDEO";
        else Logger.logError(TAG, "No File Found For Offense Download Media");
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    /**
     * Creates the media directory if it is missing. mediaPath is set only on a hit, so after a
     * miss it keeps whatever findMediaFile left in it.
     */
    private boolean findExistingMedia(String refId, String extension) {
        File mediaDir = FileUtils2.getMediaDirectory(activityContext);
        if (!mediaDir.exists()) mediaDir.mkdirs();
        boolean exists = false;
        File targetFile = new File(mediaDir.getAbsolutePath(), refId + extension);

        Logger.logError(TAG, "File: " + targetFile.getAbsolutePath());
        if (targetFile.exists()) {
            fileExists = true;
            exists = true;
            Logger.logError(TAG, "File Exists");
            mediaPath = targetFile.getAbsolutePath();
        }
        return exists;
    }

    /**
     * Only the first record of the list is shown.
     */
    @Override
    protected void onRecordsLoaded(List<BeachReport> data) {
        super.onRecordsLoaded(data);
        try {
            if (data != null && data.size() != 0) {
                mainLayout.setVisibility(View.VISIBLE);

                attendanceRecord = data.get(0);
                touristSpotText.setText(attendanceRecord.getBeachName());
                reporterNameText.setText(attendanceRecord.getName());
                // category is not null here, because loadByCategory loads only for "ONLINE" or
                // "OFFLINE". Offline times are parsed with "yyyy-MM-dd HH:mm:ss" and shown as
                // "dd-MMM-yyyy hh:mm a"; online times are shown as received.
                if (category.equals("OFFLINE")) {
                    Date date = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", attendanceRecord.getDateTime());
                    dateText.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", date));
                } else {
                    dateText.setText(attendanceRecord.getDateTime());
                }

                String status = "";
                // Type 1 shows "IN" with a green tint, type 2 shows "OUT" with a red tint, and any
                // other type shows empty text with a black tint.
                if (attendanceRecord.getType() == 1) {
                    status = "IN";
                    statusImage.setColorFilter(ContextCompat.getColor(activityContext, R.color.green), PorterDuff.Mode.SRC_IN);
                } else if (attendanceRecord.getType() == 2) {
                    status = "OUT";
                    statusImage.setColorFilter(ContextCompat.getColor(activityContext, R.color.colorRed), PorterDuff.Mode.SRC_IN);
                } else {
                    statusImage.setColorFilter(ContextCompat.getColor(activityContext, R.color.black), PorterDuff.Mode.SRC_IN);
                }
                statusText.setText(status);

                // The navigate button is made visible only when both coordinates are non-zero;
                // otherwise it keeps its layout visibility.
                if (attendanceRecord.getLatitude() != 0 && attendanceRecord.getLongitude() != 0) {
                    navigateButton.setVisibility(View.VISIBLE);
                    latitude = attendanceRecord.getLatitude();
                    longitude = attendanceRecord.getLongitude();
                }
                // The remarks card is hidden for null or empty comments.
                if (attendanceRecord.getComments() != null && !attendanceRecord.getComments().equals("")) {
                    remarksCard.setVisibility(View.VISIBLE);
                    remarksText.setText(attendanceRecord.getComments());
                } else {
                    remarksCard.setVisibility(View.GONE);
                }

                // The loading state is cleared before showMedia, which turns on its own progress
                // views.
                detailsLoaded = true;
                setLoading(false);

                showMedia();
            } else {
                // A null or empty result offers the same retry as a load error.
                showRetrySnackbar("No details found", 1);
            }
        } catch (NullPointerException ignored) {
            System.err.println("Null pointer exception");
        }
    }

    @Override
    protected void onError(String message) {
        super.onError(message);
        showRetrySnackbar(message, 1);
    }

    /**
     * Only action 1 does anything on RETRY, and it reloads the record through loadByCategory. The
     * snackbar is indefinite, so it stays until it is dismissed or its action is tapped.
     */
    public void showRetrySnackbar(String message, final int action) {
        setLoading(false);
        View view = findViewById(R.id.root);
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);

        // Concatenating with "" turns a null message into the text "null" rather than failing.
        snackbar = Snackbar.make(view, "" + message, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action == 1) loadByCategory();
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.show();
    }


    /**
     * Must run after setContentView, because every lookup here uses the inflated layout. It ends
     * by clearing the loading state and making the toolbar's navigation click finish the activity.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.mainLayout);

        invalidateOptionsMenu();
        reportImage = findViewById(R.id.report_image);
        reportVideo = findViewById(R.id.report_video);
        progressPercent = (TextView) findViewById(R.id.progressPercent);
        reporterNameText = (TextView) findViewById(R.id.reporter_name);
        touristSpotText = (TextView) findViewById(R.id.tourist_spot);
        dateText = (TextView) findViewById(R.id.date);
        statusText = (TextView) findViewById(R.id.status);
        statusImage = findViewById(R.id.status_img);
        remarksCard = findViewById(R.id.cardVw_remarks);
        remarksText = (TextView) findViewById(R.id.report_remarks);
        navigateButton = findViewById(R.id.imgBtn_location_navigate);
        retryButton = findViewById(R.id.imgVw_retry);

        setLoading(false);
        setupToolbar();
    }

    /**
     * True only when there is active network info and it reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * COMPLETED checks the temp file, PAUSED resumes and CANCELLED or FAILED retries. A null
     * download or any other status changes nothing.
     */
    private void handleDownloadStatus(Download d) {
        if (d != null) {
            Logger.logError(TAG, "Fetch => checkDownload " + d.getStatus().name());
            if (d.getStatus() == Status.COMPLETED) {
                Logger.logError(TAG, "Fetch => Download completed");
                checkFile();
            } else if (d.getStatus() == Status.PAUSED) resumeDownload();
            else if (d.getStatus() == Status.CANCELLED || d.getStatus() == Status.FAILED)
                retryDownload();
        }
    }

    /**
     * Looks up the download with the current request's id and passes the result to
     * handleDownloadStatus; it is reached after an enqueue error.
     */
    private void checkDownload() {
        Logger.logError(TAG, "Fetch => checkDownload");
        fetch.getDownload(downloadRequest.getId(), d -> handleDownloadStatus(d));
    }

    /**
     * The temp path comes from the current request. If that file is gone, the request is deleted
     * and enqueued again; if it exists, it is renamed to its final name.
     */
    private void checkFile() {
        Logger.logError(TAG, "Fetch => checkFile " + downloadRequest.getFile());
        File file = new File(downloadRequest.getFile());
        if (!file.exists()) {
            Logger.logError(TAG, "Fetch => checkFile No File Exists: " + downloadRequest.getFile());
            deleteAndEnqueue();
        } else {
            Logger.logError(TAG, "Fetch => checkFile File Exists: " + downloadRequest.getFile());
            renameTempFile();
        }
    }

    /**
     * Enqueues afresh from the record's image URL and media type, which replaces downloadRequest.
     */
    private void onDeleteDone(Download d) {
        Logger.logError(TAG, "Fetch => delete done: " + d.getStatus());
        enqueueDownload(attendanceRecord.getRefId(), attendanceRecord.getImage(), attendanceRecord.getMediaType());
    }

    private static void onDeleteError(com.tonyodev.fetch2.Error error) {
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    private void deleteAndEnqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + downloadRequest.getFile());
        fetch.delete(downloadRequest.getId(), d -> onDeleteDone(d), (error) -> onDeleteError(error));
    }

    /**
     * Keeps the request returned by fetch, so later id checks use the request fetch manages.
     */
    private void onEnqueueDone(Request r) {
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        downloadRequest = r;
    }

    /**
     * With DO_NOT_ENQUEUE_IF_EXISTING a request for a file path fetch already manages is rejected,
     * so the existing download's state is checked instead.
     */
    private void onEnqueueError(com.tonyodev.fetch2.Error error) {
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        checkDownload();
    }

    /**
     * An mType of "PHOTO" maps to ".jpg" and any other value maps to ".mp4". The file is saved as,
     * for example, "A12.jpg_temp", so findMediaFile never picks up a partial file. The local
     * mediaPath hides the field, and the field is left unchanged.
     */
    private void enqueueDownload(String refId, String mediaUrl, String mType) {
        Logger.logError(TAG, "Fetch => enqueueDownload");
        File mediaDir = FileUtils2.getMediaDirectory(activityContext);
        if (!mediaDir.exists()) mediaDir.mkdirs();

        File targetFile = (mType.equals("PHOTO")) ? new File(mediaDir.getAbsolutePath(), refId + ".jpg") : new File(mediaDir.getAbsolutePath(), refId + ".mp4");
        String mediaPath = targetFile.getAbsolutePath() + "_temp";
        Logger.logError(TAG, "MediaType " + mType);
        Logger.logError(TAG, "Url " + mediaUrl);
        Logger.logError(TAG, "Save Path " + mediaPath);

        // downloadRequest is set before enqueue, so onDownloadUpdate can match its id before
        // onEnqueueDone replaces it.
        downloadRequest = new Request(mediaUrl, mediaPath);
        downloadRequest.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);
        fetch.enqueue(downloadRequest, r -> onEnqueueDone(r), e -> onEnqueueError(e));
    }

    /**
     * Rebuilds the temp name from the record rather than from downloadRequest, so it must follow
     * the same naming as enqueueDownload. It then shows the media through showOffenseMedia.
     */
    private void renameTempFile() {
        File mediaDirectory = FileUtils2.getMediaDirectory(activityContext);
        String fileName = (attendanceRecord.getMediaType().equals("PHOTO")) ? attendanceRecord.getRefId() + ".jpg_temp" : attendanceRecord.getRefId() + ".mp4_temp";
        try {
            // Strip the "_temp" suffix to get the final file name
            String[] split = fileName.split("_temp$");
            File from = new File(mediaDirectory.getAbsolutePath(), fileName);
            // Only the trailing "_temp" is cut, so "A12.jpg_temp" becomes "A12.jpg" and
            // "A_12.jpg_temp" becomes "A_12.jpg".
            File to = new File(mediaDirectory.getAbsolutePath(), split[0]);

            // The result of renameTo is not used. If the rename does not happen, showMedia finds
            // no final file and enqueues the download again.
            from.renameTo(to);
            Logger.logError(TAG, "Fetch =>  FileName " + fileName + " outputPath " + mediaDirectory.getAbsolutePath());

            showOffenseMedia();
        } catch (Exception ex) {
            Logger.logError("tag", ex.getMessage());
        }
    }

    /**
     * Acts on the download with the current request's id.
     */
    private void resumeDownload() {
        Logger.logError(TAG, "Fetch => resumeDownload");
        fetch.resume(downloadRequest.getId());
    }

    /**
     * Acts on the download with the current request's id.
     */
    private void retryDownload() {
        Logger.logError(TAG, "Fetch => retryDownload");
        fetch.retry(downloadRequest.getId());
    }

    /**
     * Only updates for the current request are handled. Each one shows the progress views and
     * hides the retry button before the status is checked.
     */
    @Override
    protected void onDownloadUpdate(int downloadId, Status status, int progress, long totalBytes, long downloadedBytes, long etaInMilliSeconds) {
        super.onDownloadUpdate(downloadId, status, progress, totalBytes, downloadedBytes, etaInMilliSeconds);
        if (downloadRequest != null) {
            if (downloadRequest.getId() == downloadId) {
                try {
                    Logger.logError(TAG, "Fetch => RequestId: " + downloadRequest.getId() + ", DownloadId: " + downloadId);
                    Logger.logError(TAG, "Fetch => totalBytes: " + totalBytes + ", DownloadedBytes: " + downloadedBytes + ", etaInMillis: " + etaInMilliSeconds);

                    Logger.logError(TAG, "Fetch => Id: " + downloadId + " Status: " + status.name() + " Prog: " + progress);
                    downloadProgress = progress;
                    findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
                    progressPercent.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    String message;
                    switch (status) {
                        // While queued with no network, the progress views are hidden and the
                        // retry button and toast are shown.
                        case QUEUED:
                            Logger.logError(TAG, "Fetch => Request Queued");
                            if (!isNetworkAvailable()) {
                                Logger.logError(TAG, "Fetch => Request Queued. No Network");
                                findViewById(R.id.videoProgress).setVisibility(View.GONE);
                                progressPercent.setVisibility(View.GONE);
                                message = "Please check your internet connectivity.";
                                showError(message);
                            }
                            return;
                        case ADDED:
                            Logger.logError(TAG, "Fetch => Request Added");
                            return;
                        case DOWNLOADING:
                            Logger.logError(TAG, "Fetch => Request Downloading");
                            // A progress of 42 is shown as "42%".
                            progressPercent.setText(progress + "%");
                            return;
                        case COMPLETED:
                            Logger.logError(TAG, "Fetch => Request Completed");
                            // The temp file is renamed and shown first, and then the base class's
                            // fetch instance is closed.
                            renameTempFile();
                            fetch.close();
                            return;
                        case FAILED:
                            Logger.logError(TAG, "Fetch => Request Failed");
                            message = "Failed to download media.";
                            showError(message);
                            return;
                        // PAUSED and any unlisted status reach the deletion step below.
                        case PAUSED:
                            Logger.logError(TAG, "Fetch => Request Paused");
                            // falls through
                        default:
                            Logger.logError(TAG, "Fetch => Request Status Unknown");
                            break;
                    }
                } catch (Exception e) {
                    // An exception while handling the status is recorded, and the deletion step is
                    // skipped.
                    Logger.recordException(e);
                    return;
                }
                // Any other status discards the partially downloaded file
                try {
                    File file = new File(downloadRequest.getFile());
                    if (file.exists()) {
                        Logger.logError(TAG, "Fetch => checkFile File Exists: " + downloadRequest.getFile());
                        file.delete();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Hides the progress views and shows the retry button, so the user can start showMedia again
     * from onClick.
     */
    public void showError(String message) {
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);

        ToastUtils.showToast(activityContext, message);
    }

    /**
     * Called only after a download, so downloadRequest is set by the time its file is logged.
     */
    private void showOffenseMedia() {
        Logger.logError(TAG, "Fetch => Show OffenseMedia " + downloadRequest.getFile());
        showMedia();
    }

    /**
     * Called from onRecordsLoaded, onResume, the retry tap and after each rename. It shows the
     * progress views first; the video path hides them once the video is prepared, and the photo
     * path hides them at once.
     */
    private void showMedia() {
        try {
            reportImage.setVisibility(View.INVISIBLE);

            findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
            progressPercent.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);

            // Looks for ".jpg" before ".mp4", whatever the record's media type says. mediaType and
            // mediaPath are cleared and set again here, so a file deleted since an earlier find
            // is not reused.
            findMediaFile();
            // With no local file, the record's image URL is downloaded, and the media is shown
            // again after the rename.
            if (mediaType != null) {
                mediaLoaded = true;
                if (mediaType.equals("VIDEO")) {
                    reportImage.setVisibility(View.GONE);
                    Logger.logError(TAG, "URL  " + mediaPath);
                    Uri videoUrl = Uri.parse(mediaPath);
                    Logger.logError(TAG, "Video  " + videoUrl.getPath());

                    // On a playback error the local file is deleted, so the next showMedia
                    // downloads it again. Returning false reports the error as unhandled, so the
                    // player goes on to its completion handling.
                    reportVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (mediaPath != null) {
                                File file = new File(mediaPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            return false;
                        }
                    });

                    reportVideo.setVideoURI(videoUrl);
                    reportVideo.requestFocus();
                    // Once prepared, the video is set to loop, moved to 100 ms and paused, which
                    // leaves a still frame on screen until the user opens it.
                    reportVideo.start();

                    reportVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            reportVideo.seekTo(100);
                            reportVideo.pause();
                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercent.setVisibility(View.GONE);
                        }
                    });
                } else {
                    findViewById(R.id.videoProgress).setVisibility(View.GONE);
                    progressPercent.setVisibility(View.GONE);
                    reportImage.setVisibility(View.VISIBLE);
                    Logger.logError(TAG, "URL " + mediaPath);
                    // showMedia can run from download callbacks after the activity is gone, so the
                    // image load is skipped once the activity is destroyed.
                    if (!isDestroyed())
                        ImageLoader.with(activityContext).load(mediaPath).into(reportImage);
                }
            } else {
                Logger.logError(TAG, "Call Load Media");
                enqueueDownload(attendanceRecord.getRefId(), attendanceRecord.getImage(), attendanceRecord.getMediaType());
            }

        } catch (Exception e) {
            // Any failure while showing deletes the file at mediaPath, so the next attempt fetches
            // it again.
            if (mediaPath != null) {
                File file = new File(mediaPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opens the local file full screen, using the video player for "VIDEO" and the zoom
            // view otherwise; nothing happens when no media was found.
            case R.id.report_media:
                if (mediaType != null) {
                    if (mediaType.equals("VIDEO")) {
                        intent = FullScreenVidActivity.createIntentWithType(activityContext, mediaPath, "file_url");
                    } else {
                        intent = ZoomPicActivity.createIntent(activityContext, mediaPath, "file_path");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.imgBtn_location_navigate:
                if (latitude != 0 && longitude != 0) openNavigation(view, latitude, longitude);
                else Snackbar.make(view, "No location found", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.imgVw_retry:
                // Taps less than 1000 ms apart are ignored: a tap at 5000 ms followed by one at
                // 5600 ms does nothing the second time, while a tap at 6100 ms goes through.
                if (SystemClock.elapsedRealtime() - lastRetryClickTime < 1000) return;
                lastRetryClickTime = SystemClock.elapsedRealtime();
                if (!isNetworkAvailable()) showError("No internet connection.");
                else showMedia();
                break;
        }
    }

    /**
     * The order matters: the layout must exist before bindViews looks up views, and the views must
     * be bound before loading, because the load callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);

        recordId = getIntent().getStringExtra("id");
        category = getIntent().getStringExtra("category");

        bindViews();
        loadByCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError("$$", "resume:");
        // This also runs on the first resume, when attendanceRecord can still be null. In that
        // case findMediaFile throws before clearing anything, the catch in showMedia finds
        // mediaPath still null, and no file is deleted.
        showMedia();
    }

    /**
     * Builds a URI such as "google.navigation:q=12.5,-3.25" and sends it to the Google Maps
     * package. If no activity can handle it, a dialog offers the Play Store page instead; any
     * exception shows "No location found".
     */
    public void openNavigation(View v, double latitude, double longitude) {
        try {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                DialogHelper.showConfirmViewPlayStoreDialog(activityContext, "Install Google Maps",
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                super.onPositive();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                                startActivity(intent);
                            }
                        });
            }
        } catch (Exception e) {
            Snackbar.make(v, "No location found", Snackbar.LENGTH_SHORT).show();
        }
    }
}
