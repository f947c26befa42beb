/*
 * Shows one tourist-spot inspection report, chosen by the id and category passed in the intent,
 * together with its photo or video from a local media directory, downloading the media first when
 * it is absent. onCreate reads the extras, binds the views and calls loadReport, which picks the
 * Online or Offline loader. onOffenceItemsLoaded fills the text cards from the first record and
 * calls showMedia. showMedia looks for <refId>.jpg, then <refId>.mp4; if neither exists it
 * enqueues a Fetch download to a _temp file, and onDownloadUpdate renames that file on completion
 * and calls showMedia again. The fields offense, request, mediaType and mainUrl carry this state
 * between callbacks, so offense must be set before any media step can succeed.
 */
package com.welmeria.tougoaonline.activity.beach.detail;

import app.base.BaseDownloadActivity;

import android.content.Context;
import android.content.Intent;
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

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import app.entity.ServiceDetail;
import app.citizen.model.ComplianceSlot;
import app.citizen.model.TouristSpotInspection;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.image.ImageLoader;

/**
 * Implements View.OnClickListener so that onClick can route the retry, media and navigation
 * buttons through one switch on the view id.
 */
public class ComplianceDetailActivity extends BaseDownloadActivity implements View.OnClickListener {

    private static final String TAG = ComplianceDetailActivity.class.getSimpleName();

    private ImageView reportImage;
    private VideoView videoView;
    private Snackbar snackbar;
    private TextView touristSpot, timeSlot, reportDate, location, landmark, reporterName,
            reporterDesignation, reporterAgency, reportRemarks, progressPercent;
    CardView cdView, cardView, landmarkCard, staffDetailsCard;
    ImageView navigation;
    ImageView retry;
    LinearLayout mainLayout;

    /**
     * Record being displayed; it is set from the first loaded item and read by every media and
     * download step for its refId, media url and media type.
     */
    TouristSpotInspection offense;
    /**
     * Absolute path of the local media file last found by findExistingMedia; the player, the image
     * loader and the full-screen screens all open this path.
     */
    String mainUrl;
    /**
     * Either "PHOTO" or "VIDEO" when a local file was found, and null when none exists; the null
     * case is what makes showMedia start a download.
     */
    String mediaType;

    private MyToolbar toolbar;
    private String recordId;
    private Context context = this;
    private String category;
    private int progress = 0;
    /**
     * Current download request, replaced by enqueueDownload and onEnqueued; onDownloadUpdate
     * ignores any update whose id does not match it.
     */
    private Request request;
    /**
     * A latitude and longitude of 0.0 mean no position, and the navigation button then shows a
     * snackbar instead of opening navigation.
     */
    private double latitude;
    private double longitude;
    boolean loaded, mediaLoaded, fileExists;

    /**
     * Time of the last accepted retry click in elapsedRealtime milliseconds, used to drop repeat
     * taps within one second.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compliance_detail);
        getIntentData();
        bindViews();
        // Views must be bound before loadReport, because its error and result paths write to them.
        loadReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError("$$", "resume:");
        // Each resume looks for the local media again, so a file that was downloaded or deleted
        // meanwhile is picked up. If offense is still null, the exception is caught inside
        // showMedia and, with mainUrl unset, nothing is deleted.
        showMedia();
    }

    /**
     * get intent data
     */
    private void getIntentData() {
        // These keys match the extras written by createIntent.
        recordId = getIntent().getStringExtra("id");
        category = getIntent().getStringExtra("category");
    }

    // Loads the report according to its category, or closes the screen for an unknown one
    private void loadReport() {
        // A null or empty category and an unrecognised one lead to the same dialog, whose positive
        // button closes the screen.
        if (category == null || category.equals("")) {
            DialogHelper.showInvalidModeDialog(this.context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        } else if (category.equals("Online")) {
            // The Online and Offline loaders are both inherited; the retry snackbar calls
            // loadReport again, so the same branch is taken on every retry.
            loadOffenceDetailsById(recordId, true);
        } else if (category.equals("Offline")) {
            loadComplianceTasks(true, "TOU2001", recordId);
        } else {
            DialogHelper.showInvalidModeDialog(this.context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
    }

    /**
     * intent creator
     */
    public static Intent createIntent(Context context, String id, String category) {
        Intent intent = new Intent(context, ComplianceDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("category", category);
        return intent;
    }

    /**
     * intent creator
     */
    public static Intent createIntent(Context context, ComplianceSlot item, String category) {
        // Uses the slot's offence id as the record id.
        return createIntent(context, item.getOffenceId(), category);
    }

    /**
     * intent creator
     */
    public static Intent createIntent(Context context, ServiceDetail item, String category) {
        // Uses the detail's oid as the record id.
        return createIntent(context, item.getOid(), category);
    }

    /**
     * Binds the views
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.mainLayout);
        invalidateOptionsMenu();

        reportImage = findViewById(R.id.report_image);
        videoView = findViewById(R.id.report_video);
        progressPercent = findViewById(R.id.progressPercent);

        touristSpot = findViewById(R.id.tourist_spot);
        timeSlot = findViewById(R.id.time_slot);
        reportDate = findViewById(R.id.report_date);
        landmarkCard = findViewById(R.id.cardVw_landmark);
        cdView = findViewById(R.id.cdView_location);
        location = findViewById(R.id.location);
        landmark = findViewById(R.id.landmark);
        reporterName = findViewById(R.id.reporter_name);
        reporterAgency = findViewById(R.id.reporter_agency);
        reporterDesignation = findViewById(R.id.reporter_desg);
        reportRemarks = findViewById(R.id.report_remarks);
        navigation = findViewById(R.id.imgBtn_location_navigate);
        retry = findViewById(R.id.imgVw_retry);
        cardView = findViewById(R.id.cardVw_remarks);
        staffDetailsCard = findViewById(R.id.cardVw_staff_details);
        // The progress indicator starts hidden; the media spinner is handled apart through the
        // videoProgress view.
        showProgress(false);
        setupToolbar();
    }

    /**
     * Closes the screen on toolbar navigation
     */
    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    @Override
    protected void onOffenceItemsLoaded(List<TouristSpotInspection> items) {
        // Only the first item of the list is displayed, and an empty or null list shows a retry
        // snackbar instead.
        super.onOffenceItemsLoaded(items);
        try {
            if (items != null && items.size() != 0) {
                mainLayout.setVisibility(View.VISIBLE);
                offense = items.get(0);
                touristSpot.setText(offense.getTouristSpot());
                timeSlot.setText(offense.getTimeSlot());

                // Offline records carry the time as "yyyy-MM-dd HH:mm:ss" and are reformatted to
                // "dd-MMM-yyyy hh:mm a"; Online records show the stored text unchanged.
                if (category.equals("Offline")) {
                    Date date = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", offense.getRegDateTime());
                    reportDate.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", date));
                } else {
                    reportDate.setText(offense.getRegDateTime());
                }
                // The landmark card is only ever made visible here, never hidden, unlike the staff
                // and remarks cards below.
                if (offense.getLandmark() != null && !offense.getLandmark().equals("")) {
                    landmarkCard.setVisibility(View.VISIBLE);
                    this.landmark.setText(offense.getLandmark());
                }


                if (offense.getStaffName() != null && !offense.getStaffName().equals("")) {
                    staffDetailsCard.setVisibility(View.VISIBLE);
                    reporterName.setText("Reported By: " + offense.getStaffName());
                    reporterDesignation.setText("Designation: " + offense.getDesignation());
                    reporterAgency.setText("Agency: " + offense.getAgency());

                } else staffDetailsCard.setVisibility(View.GONE);

                if (offense.getRemarks() != null && !offense.getRemarks().equals("")) {
                    cardView.setVisibility(View.VISIBLE);
                    reportRemarks.setText("Remarks: " + offense.getRemarks());
                } else {
                    cardView.setVisibility(View.GONE);
                }

                if (offense.getLocation() != null && !offense.getLocation().equals("")) {
                    cdView.setVisibility(View.VISIBLE);
                    location.setText(offense.getLocation());

                    // Navigation is offered only when both coordinates are non-zero, so a point
                    // with exactly 0.0 latitude or longitude counts as having no position.
                    if (offense.getLatitude() != 0.0 && offense.getLongitude() != 0.0) {
                        navigation.setVisibility(View.VISIBLE);
                        latitude = offense.getLatitude();
                        longitude = offense.getLongitude();
                    }
                }

                loaded = true;

                showProgress(false);

                // Media is resolved only after offense is set, since showMedia reads its refId.
                showMedia();
            } else {
                showRetrySnackbar("No details found", 1);
            }
        } catch (NullPointerException e) {
            Logger.recordException(e);
            showRetrySnackbar("Failed to load details", 1);
        }
    }

    @Override
    protected void onOffenceListError(String msg) {
        super.onOffenceListError(msg);
        showRetrySnackbar(msg, 1);
    }

    @Override
    protected void onDownloadUpdate(int id, Status status, int downloadProgress, long totalBytes, long downloadedBytes, long etaInMilliSeconds) {
        super.onDownloadUpdate(id, status, downloadProgress, totalBytes, downloadedBytes, etaInMilliSeconds);

        // Updates arrive for every download Fetch knows; only the one matching the current request
        // changes this screen.
        if (request != null) {
            if (request.getId() == id) {
                try {
                    Logger.logError(TAG, "Fetch => RequestId: " + request.getId() + ", DownloadId: " + id);
                    Logger.logError(TAG, "Fetch => totalBytes: " + totalBytes + ", DownloadedBytes: " + downloadedBytes + ", etaInMillis: " + etaInMilliSeconds);
                    Logger.logError(TAG, "Fetch => Id: " + id + " Status: " + status.name() + " Prog: " + downloadProgress);

                    progress = downloadProgress;
                    // Every matching update shows the spinner and the percentage and hides the
                    // retry button, which the QUEUED and FAILED branches may reverse.
                    findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
                    progressPercent.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.GONE);

                    if (status == Status.COMPLETED) {
                        Logger.logError(TAG, "Fetch => Request Completed");
                        // The finished file still carries the _temp suffix; renameTempFile gives
                        // it its final name and then shows it.
                        renameTempFile();
                        fetch.close();
                        return;
                    } else if (status == Status.DOWNLOADING) {
                        Logger.logError(TAG, "Fetch => Request Downloading");

                        progressPercent.setText(progress + "%");
                        return;
                    } else if (status == Status.QUEUED) {
                        Logger.logError(TAG, "Fetch => Request Queued");

                        // A queued download without a network would never progress, so the spinner
                        // is replaced by the retry button and a toast.
                        if (!isNetworkAvailable()) {
                            Logger.logError(TAG, "Fetch => Request Queued. No Network");
                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercent.setVisibility(View.GONE);
                            String message = "Please check your internet connectivity.";
                            showErrorMessage(message);
                        }
                        return;
                    } else if (status == Status.PAUSED) {
                        Logger.logError(TAG, "Fetch => Request Paused");
                        Logger.logError(TAG, "Fetch => Request Status Unknown");
                    } else if (status == Status.FAILED) {
                        Logger.logError(TAG, "Fetch => Request Failed");

                        String message = "Failed to download media.";
                        showErrorMessage(message);
                        return;
                    } else if (status == Status.ADDED) {
                        Logger.logError(TAG, "Fetch => Request Added");
                        return;
                    } else {
                        Logger.logError(TAG, "Fetch => Request Status Unknown");
                    }
                } catch (Exception e) {
                    Logger.recordException(e);
                    // After an exception the method returns, so the file-deletion step below does
                    // not run.
                    return;
                }

                // Paused and other statuses drop the downloaded file
                try {
                    File file = new File(request.getFile());

                    if (file.exists()) {
                        Logger.logError(TAG, "Fetch => checkFile File Exists: " + request.getFile());
                        file.delete();
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Puts the media area into its error state, with the spinner and percentage hidden and the
     * retry button shown, and explains why in a toast.
     */
    public void showErrorMessage(String s) {
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        ToastUtils.showToast(this.context, s);
    }

    /**
     * Acts on a download found after an enqueue error: a completed one is checked on disk, a
     * paused one is resumed, and a cancelled or failed one is retried. Other statuses and a null
     * download leave it as it is.
     */
    private void handleDownloadStatus(Download download) {
        if (download != null) {
            Logger.logError(TAG, "Fetch => checkDownload " + download.getStatus().name());
            if (download.getStatus() == Status.COMPLETED) {
                Logger.logError(TAG, "Fetch => Download completed");
                checkFile();
            } else if (download.getStatus() == Status.PAUSED) {
                resumeDownload();
            } else if (download.getStatus() == Status.CANCELLED || download.getStatus() == Status.FAILED) {
                retryDownload();
            }
        }
    }

    /**
     * After the stale download entry is removed, the same media is enqueued again with the same
     * target path.
     */
    private void onDeleteDone(Download download) {
        Logger.logError(TAG, "Fetch => delete done: " + download.getStatus());
        enqueueDownload(offense.getRefId(), offense.getMedia(), offense.getMediaType());
    }

    /**
     * Only logs; no new download is enqueued, so the media area stays in its loading state.
     */
    private static void onDeleteError(com.tonyodev.fetch2.Error error) {
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    /**
     * Stores the request returned by Fetch so later id comparisons use it.
     */
    private void onEnqueued(Request updatedRequest) {
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        this.request = updatedRequest;
    }

    /**
     * The request is set as DO_NOT_ENQUEUE_IF_EXISTING, so an error here is handled by looking up
     * the download stored under this request's id and acting on its status.
     */
    private void onEnqueueError(com.tonyodev.fetch2.Error error) {
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        checkDownload();
    }

    private void renameTempFile() {
        File mediaFileDir = FileUtils2.getMediaDirectory(context);

        // Builds the same name that enqueueDownload used for the download target: any type other
        // than PHOTO is treated as video.
        String fileDirName = offense.getMediaType().equals("PHOTO") ? offense.getRefId() + ".jpg_temp" : offense.getRefId() + ".mp4_temp";
        try {
            String tempFileName = fileDirName.substring(0, fileDirName.length() - "_temp".length());

            // The final name is the name without the _temp suffix. For refId A1 and PHOTO,
            // A1.jpg_temp becomes A1.jpg, which findExistingMedia then finds on the next showMedia
            // call.
            new File(mediaFileDir.getAbsolutePath(), fileDirName).renameTo(new File(mediaFileDir.getAbsolutePath(), tempFileName));
            Logger.logError(TAG, "Fetch =>  FileName " + fileDirName + " outputPath " + mediaFileDir.getAbsolutePath());
            // showMedia will now find the renamed file and set mediaType and mainUrl from it.
            showOffenseMedia();
        } catch (Exception e) {
            Logger.logError("tag", e.getMessage());
        }


    }

    private void checkDownload() {
        Logger.logError(TAG, "Fetch => checkDownload");
        // Looks up the download under the current request's id; the result goes to
        // handleDownloadStatus.
        fetch.getDownload(request.getId(), download -> handleDownloadStatus(download));
    }

    /**
     * A download can be recorded as completed while its file is gone; in that case the record is
     * deleted and the download starts again.
     */
    private void checkFile() {
        Logger.logError(TAG, "Fetch => checkFile " + request.getFile());
        File file = new File(request.getFile());

        if (file.exists()) {
            Logger.logError(TAG, "Fetch => checkFile File Exists: " + request.getFile());
            renameTempFile();
        } else {
            Logger.logError(TAG, "Fetch => checkFile No File Exists: " + request.getFile());
            deleteRequestAndEnqueue();
        }
    }

    private void deleteRequestAndEnqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + request.getFile());
        // On success onDeleteDone enqueues the media again; on failure the error is only logged.
        fetch.delete(request.getId(), download -> onDeleteDone(download), error -> onDeleteError(error));
    }

    private void enqueueDownload(String offenseId, String media, String mediaType) {
        Logger.logError(TAG, "Fetch => enqueueDownload");

        File mediaDir = FileUtils2.getMediaDirectory(context);

        if (!mediaDir.exists()) {
            // Creates the media directory on first use so the download target path has a parent.
            mediaDir.mkdirs();
        }

        // For refId R7 and type VIDEO the final file is <mediaDir>/R7.mp4, and the download writes
        // to R7.mp4_temp until it completes.
        File mediaFilePath = mediaType.equals("PHOTO") ? new File(mediaDir.getAbsolutePath(), offenseId + ".jpg") : new File(mediaDir.getAbsolutePath(), offenseId + ".mp4");

        // The _temp suffix keeps findExistingMedia from taking a partly written file as ready
        // media.
        String filePath = mediaFilePath.getAbsolutePath() + "_temp";

        Logger.logError(TAG, "MediaType " + mediaType);
        Logger.logError(TAG, "Url " + media);
        Logger.logError(TAG, "Save Path " + filePath);

        request = new Request(media, filePath);
        // An identical download already known to Fetch is not enqueued again; that case reaches
        // onEnqueueError.
        request.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);
        fetch.enqueue(request, updatedRequest -> onEnqueued(updatedRequest), error -> onEnqueueError(error));

    }

    private void resumeDownload() {
        Logger.logError(TAG, "Fetch => resumeDownload");
        // Resumes the paused download under the current request's id.
        fetch.resume(request.getId());
    }

    private void retryDownload() {
        Logger.logError(TAG, "Fetch => retryDownload");
        // Restarts the cancelled or failed download under the current request's id.
        fetch.retry(request.getId());
    }


    /*
     *
     * Check is network available
     *
     * */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    private void showMedia() {
        try {
            // Starts in the loading state; the branches below then show either the video, the
            // image, or leave the spinner running for a download.
            reportImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
            progressPercent.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);

            resolveMediaType();

            if (mediaType != null) {
                mediaLoaded = true;

                if (mediaType.equals("VIDEO")) {
                    reportImage.setVisibility(View.GONE);
                    Logger.logError(TAG, "URL  " + mainUrl);
                    Uri parse = Uri.parse(mainUrl);
                    Logger.logError(TAG, "Video  " + parse.getPath());

                    // A file the player cannot open is deleted, so the next showMedia finds no
                    // local media and downloads it again.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (mainUrl != null) {
                                File file = new File(mainUrl);

                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            return false;
                        }
                    });

                    videoView.setVideoURI(parse);
                    videoView.requestFocus();
                    videoView.start();

                    // Once prepared, the video loops, seeks to 100 ms and pauses, so that frame is
                    // shown; only then is the spinner hidden.
                    videoView.setOnPreparedListener(mp -> {
                        mp.setLooping(true);
                        videoView.seekTo(100);
                        videoView.pause();
                        findViewById(R.id.videoProgress).setVisibility(View.GONE);
                        progressPercent.setVisibility(View.GONE);
                    });
                } else {
                    findViewById(R.id.videoProgress).setVisibility(View.GONE);
                    progressPercent.setVisibility(View.GONE);
                    reportImage.setVisibility(View.VISIBLE);
                    Logger.logError(TAG, "URL " + mainUrl);

                    // The image is loaded only while the activity is alive, since this can run
                    // from a download callback after the screen has closed.
                    if (!isDestroyed()) {
                        ImageLoader.with(context)
                                .load(mainUrl)
                                .into(reportImage);
                    }
                }
            } else {
                Logger.logError(TAG, "Call Load Media");
                // No local file exists, so the media is downloaded; progress then arrives in
                // onDownloadUpdate.
                enqueueDownload(offense.getRefId(), offense.getMedia(), offense.getMediaType());
            }
        } catch (Exception e) {
            // Any failure while showing media deletes the file at mainUrl, so the next attempt
            // downloads it again.
            if (mainUrl != null) {
                File file = new File(mainUrl);

                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Called after the temp file has been renamed; it redisplays the media from disk.
     */
    private void showOffenseMedia() {
        Logger.logError(TAG, "Fetch => Show OffenseMedia " + request.getFile());
        showMedia();
    }


    /**
     * .jpg is checked before .mp4, so if both files exist the photo is shown. mediaType is only
     * ever set here, and cleared when no local file is found.
     */
    private void resolveMediaType() {
        String name = offense.getRefId();
        if (findExistingMedia(name, ".jpg")) {
            mediaType = "PHOTO";
        } else if (findExistingMedia(name, ".mp4")) {
            mediaType = "VIDEO";
        } else {
            mediaType = null;
            Logger.logError(TAG, "No File Found For Offense Download Media");
        }
    }

    /**
     * Despite the parameter name, mediaType here is a file extension such as ".jpg"; on a match it
     * sets mainUrl and fileExists as side effects.
     */
    private boolean findExistingMedia(String name, String mediaType) {
        File mediaDir = FileUtils2.getMediaDirectory(context);
        if (mediaDir.exists() == false) {
            mediaDir.mkdirs();
        }
        File video = new File(mediaDir.getAbsolutePath(), name + mediaType);
        Logger.logError(TAG, "File: " + video.getAbsolutePath());
        if (video.exists()) {
            fileExists = true;
            Logger.logError(TAG, "File Exists");
            mainUrl = video.getAbsolutePath();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgVw_retry:
                // Example: with accepted taps at 5000 ms and 5600 ms the second is dropped,
                // because 600 is less than 1000; lastClickTime stays 5000, so a tap at 6100 is
                // accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (!isNetworkAvailable()) {
                    String message = "No internet connection.";
                    showErrorMessage(message);
                } else {
                    // With a network present the retry runs the whole media path again, including
                    // a new download when there is no local file.
                    showMedia();
                }

                break;
            case R.id.report_media:
                // Nothing opens until a local file has been found; a video opens with the
                // "file_url" type and a photo with "file_path", both pointing at mainUrl.
                if (mediaType != null) {
                    Intent intent;
                    if (mediaType.equals("VIDEO")) {
                        intent = FullScreenVidActivity.createIntentWithType(this.context, mainUrl, "file_url");
                    } else {
                        intent = ZoomPicActivity.createIntent(this.context, mainUrl, "file_path");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.imgBtn_location_navigate:
                if (latitude != 0.0 && longitude != 0.0) {
                    openNavigation(v, latitude, longitude);
                } else {
                    Snackbar.make(v, "No location found", BaseTransientBottomBar.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any action value other than 1 gives a RETRY button that does nothing. The snackbar stays on
     * screen until it is dismissed.
     */
    public void showRetrySnackbar(String s, final int action) {
        showProgress(false);
        View parentLayout = findViewById(R.id.root);

        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        snackbar = Snackbar.make(parentLayout, "" + s, BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action == 1) {
                            loadReport();
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.show();
    }

    public void openNavigation(View v, double lat, double lon) {
        Uri gmmIntentUri;
        try {
            // Builds a navigation URI from the coordinates, e.g. 15.5 and 73.8 give
            // "google.navigation:q=15.5,73.8", and limits it to the maps app package.
            gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            // When no installed app can handle the intent, a dialog offers the maps app's store
            // page instead.
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                DialogHelper.showConfirmViewPlayStoreDialog(this.context, "Install Google Maps", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent is reported as a missing
            // location.
            Snackbar.make(v, "No location found", BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

}
