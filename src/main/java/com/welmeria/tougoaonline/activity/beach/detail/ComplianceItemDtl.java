package com.welmeria.tougoaonline.activity.beach.detail;

import app.base.BaseDownloadActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.citizen.model.BeachItem;
import app.citizen.model.BeachItemInspection;
import app.citizen.model.StatusBadge;

import app.image.ImageLoader;

/**
 * Detail screen for one inspection record. It loads the record by category, then shows its photo
 * or video. The media is read from the media directory if already there; otherwise it is
 * downloaded through fetch under a "_temp" name and renamed once complete.
 */
public class ComplianceItemDtl extends BaseDownloadActivity implements View.OnClickListener {


    private static final String TAG = ComplianceItemDtl.class.getSimpleName();
    private Context context = this;
    MyToolbar toolbar;
    ImageView navigateButton;
    ImageView retryButton;
    private ImageView reportImage;
    private VideoView reportVideo;
    private TextView progressPercent;
    LinearLayout mainLayout;
    private TextView touristSpotView;
    private TextView itemNameView;
    private TextView itemStatusView;
    private TextView dateView;
    private TextView itemCodeView;
    private TextView remarksView;
    private TextView reporterNameView;
    private TextView reporterDesgView;
    private TextView reporterAgencyView;
    CardView remarksCard;
    CardView staffCard;
    private String recordId;
    private String itemKey;
    private String category;
    private Snackbar snackbar;
    private double latitude;
    private double longitude;

    BeachItemInspection offense;

    boolean localFileFound;
    boolean mediaResolved;
    boolean dataLoaded;

    String localPath;
    String mediaType;

    private int downloadProgress = 0;

    long lastClickTime = 0;

    private Request request;

    private void checkDownload() {
        Logger.logError(TAG, "Fetch => checkDownload");
        fetch.getDownload(request.getId(), this::handleDownloadStatus);
    }

    /**
     * A completed download whose temp file is gone cannot be renamed. In that case the fetch
     * record is deleted and the download is enqueued again from scratch.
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

    /**
     * On success this records localPath and localFileFound. A miss changes neither field.
     */
    private boolean findLocalFile(String fileName, String extension) {

        File sdCard = FileUtils2.getMediaDirectory(context);
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        File file = new File(sdCard.getAbsolutePath(), fileName + extension);
        Logger.logError(TAG, "File: " + file.getAbsolutePath());


        if (file.exists()) {
            localFileFound = true;
            Logger.logError(TAG, "File Exists");
            localPath = file.getAbsolutePath();
            return true;
        } else {
            return false;
        }
    }

    private void deleteRequestAndEnqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + request.getFile());
        fetch.delete(request.getId(), this::enqueueAfterDelete, ComplianceItemDtl::logDeleteError);
    }

    private void enqueueDownload(String fileName, String url, String mediaType) {


        Logger.logError(TAG, "Fetch => enqueueDownload");
        File sdCard = FileUtils2.getMediaDirectory(context);
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }

        File file;


        if (mediaType.equals("PHOTO")) {
            file = new File(sdCard.getAbsolutePath(), fileName + ".jpg");
        } else {
            file = new File(sdCard.getAbsolutePath(), fileName + ".mp4");
        }


        // The download is written to "<name>.jpg_temp" or "<name>.mp4_temp". findLocalFile only
        // matches the exact ".jpg" or ".mp4" name, so a partial download is never mistaken for a
        // cached file until renameTempFile drops the suffix.
        String filePath = file.getAbsolutePath() + "_temp";


        Logger.logError(TAG, "MediaType " + mediaType);
        Logger.logError(TAG, "Url " + url);
        Logger.logError(TAG, "Save Path " + filePath);


        request = new Request(url, filePath);
        // If a download already exists for this url and file, enqueue fails. onEnqueueError then
        // calls checkDownload, which inspects the existing download instead of starting a second
        // one.
        request.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);
        fetch.enqueue(request, this::onEnqueued, this::onEnqueueError);
    }



    /**
     * The extra keys "id", "itemkey" and "category" must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, String id, String itemKey, String category) {
        Intent intent = new Intent(context, ComplianceItemDtl.class);
        intent.putExtra("id", id);
        intent.putExtra("itemkey", itemKey);
        intent.putExtra("category", category);
        return intent;
    }

    /**
     * The item type is passed as the itemkey extra.
     */
    public static Intent createIntentForItem(Context context, BeachItem item, String category) {
        return createIntent(context, item.getRefId(), item.getItemType(), category);
    }


    // Fetches the details depending on category type (ONLINE or OFFLINE)
    private void fetchDetails() {
        // Check if the category is valid and non-empty
        if (category != null && !category.equals("")) {
            // Any category other than ONLINE or OFFLINE shows the same invalid-mode dialog as a
            // missing one.
            if (category.equals("ONLINE")) {
                // Load violation details if category is ONLINE
                loadViolationDetails(true, recordId);
            } else if (category.equals("OFFLINE")) {
                // Load compliance tasks if category is OFFLINE
                loadComplianceTasks(true, "TOU0601", recordId);
            } else {
                // Show invalid mode dialog if category is invalid
                DialogHelper.showInvalidModeDialog(context, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // Close the activity when positive action is taken
                        finish();
                    }
                });
            }
        } else {
            // If category is null or empty, show invalid mode dialog
            DialogHelper.showInvalidModeDialog(context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    // Close the activity when positive action is taken
                    finish();
                }
            });
        }
    }


    /**
     * The photo is checked first, so if both files exist it is shown as a photo. A miss leaves
     * mediaType and localPath as they were.
     */
    private void resolveMediaType() { // Resolves the media type by checking for local files with the reference number

        String key = offense.getRefNo();

        // Check if a file with the reference number and ".jpg" extension exists locally
        boolean isPhotoAvailable = findLocalFile(key, ".jpg");

        // If the .jpg file is found, set the media type to PHOTO
        if (isPhotoAvailable) {
            mediaType = "PHOTO";
        } else {

            // If .jpg is not found, check if a file with ".mp4" exists
            boolean isVideoAvailable = findLocalFile(key, ".mp4");

            // If the .mp4 file is found, set the media type to VIDEO
            if (isVideoAvailable) {
                mediaType = "VIDEO";
            } else {
                // Log an error if neither file was found
                Logger.logError(TAG, "No File Found For Offense Download Media");
            }
        }
    }

    private void setupToolbar() {
        // Configures the toolbar click listener to handle navigation click
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // Finish the activity when the navigation button (usually back) is clicked
                finish();
            }
        });
    }


    private void bindViews() {
        // Assigns the views to their respective variables based on their IDs in the layout

        toolbar = findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.mainLayout);

        invalidateOptionsMenu();


        reportImage = findViewById(R.id.report_image);
        reportVideo = findViewById(R.id.report_video);
        progressPercent = findViewById(R.id.progressPercent);

        touristSpotView = findViewById(R.id.tourist_spot);
        itemNameView = findViewById(R.id.item_name);
        itemStatusView = findViewById(R.id.item_status);
        dateView = findViewById(R.id.date);
        itemCodeView = findViewById(R.id.item_code);
        remarksCard = findViewById(R.id.cardVw_remarks);
        remarksView = findViewById(R.id.report_remarks);
        reporterNameView = findViewById(R.id.reporter_name);
        reporterAgencyView = findViewById(R.id.reporter_agency);
        reporterDesgView = findViewById(R.id.reporter_desg);

        navigateButton = findViewById(R.id.imgBtn_location_navigate);
        retryButton = findViewById(R.id.imgVw_retry);
        staffCard = findViewById(R.id.cardVw_staff_details);
        showProgress(false);

        setupToolbar();
    }


    /**
     * getActiveNetworkInfo may return null when there is no active network, so it is checked
     * before isConnected.
     */
    private boolean isNetworkAvailable() {
        // Retrieves the connectivity service to check network availability
        ConnectivityManager connectivityManager
                // Return true if there is an active network and it is connected
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Reached when enqueue found an existing download. COMPLETED checks whether the temp file is
     * still there, PAUSED resumes, and CANCELLED or FAILED retries. Any other status, or a null
     * download, leaves things as they are.
     */
    private void handleDownloadStatus(Download download) {
        // Checks the download status and handles accordingly
        if (download != null) {
            Logger.logError(TAG, "Fetch => checkDownload " + download.getStatus().name());

            // If the download is completed, check the file
            if (download.getStatus() == Status.COMPLETED) {
                Logger.logError(TAG, "Fetch => Download completed");
                checkFile();
            } else if (download.getStatus() == Status.PAUSED) {
                // If the download is paused, resume the download
                resumeDownload();
            } else if (download.getStatus() == Status.CANCELLED || download.getStatus() == Status.FAILED) {
                // If the download is canceled or failed, retry the download
                retryDownload();
            }
        }
    }

    /**
     * Runs only after fetch confirms the delete, so the fresh request is not rejected as already
     * existing.
     */
    private void enqueueAfterDelete(Download download) {
        // After deleting a previous download, enqueue a new download for the media
        Logger.logError(TAG, "Fetch => delete done: " + download.getStatus());
        enqueueDownload(offense.getRefNo(), offense.getMedia(), offense.getMediaType());
    }

    /**
     * Static because it uses only TAG.
     */
    private static void logDeleteError(com.tonyodev.fetch2.Error error) {
        // Logs any error encountered during deletion of the download
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    /**
     * Keeps the request object returned by fetch, so later status checks and id comparisons use
     * it.
     */
    private void onEnqueued(Request updatedRequest) {
        // Called when the request is successfully enqueued for download
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        request = updatedRequest;
    }

    /**
     * Most often reached when a download for the same file already exists, because of
     * DO_NOT_ENQUEUE_IF_EXISTING.
     */
    private void onEnqueueError(com.tonyodev.fetch2.Error error) {
        // Called when an error occurs during the enqueue process
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        checkDownload();
    }

    private void renameTempFile() {
        // Renames the temporary file after download completion
        File sdCard = FileUtils2.getMediaDirectory(context);

        String fileName = "";

        // Must pick the same extension as enqueueDownload: only "PHOTO" maps to .jpg, and any
        // other media type maps to .mp4.
        if (offense.getMediaType().equals("PHOTO")) {
            fileName = offense.getRefNo() + ".jpg" + "_temp";
        } else {
            fileName = offense.getRefNo() + ".mp4" + "_temp";
        }

        try {
            // rootPart is the name without the trailing "_temp". For example, "A12.mp4_temp"
            // becomes "A12.mp4".
            String rootPart = fileName.substring(0, fileName.length() - "_temp".length());
            File from = new File(sdCard.getAbsolutePath(), fileName);
            File to = new File(sdCard.getAbsolutePath(), rootPart);
            from.renameTo(to);

            Logger.logError(TAG, "Fetch =>  FileName " + fileName + " outputPath " + sdCard.getAbsolutePath());
            onFileReady(); // Show the media once the file has its final name
        } catch (Exception eee) {
            Logger.logError("tag", eee.getMessage());
        }
    }

    private void resumeDownload() {
        // Resumes a paused download
        Logger.logError(TAG, "Fetch => resumeDownload");
        fetch.resume(request.getId());
    }

    private void retryDownload() {
        // Retries a failed or canceled download
        Logger.logError(TAG, "Fetch => retryDownload");
        fetch.retry(request.getId());
    }

    private void showMedia() {
        // Handles showing the media (either image or video) after downloading it
        try {
            reportImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
            progressPercent.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);

            // If offense has not loaded yet, as on the onResume that follows onCreate, getRefNo
            // throws and the catch below absorbs it. localPath is still null then, so nothing is
            // deleted.
            mediaType = null;
            resolveMediaType(); // Resolves the media type first (photo or video)

            // mediaType stays null until a local .jpg or .mp4 is found. When the media is not
            // cached, the else branch starts the download, and completion leads back here through
            // renameTempFile and onFileReady.
            if (mediaType != null) {
                mediaResolved = true;

                if (mediaType.equals("VIDEO")) {
                    reportImage.setVisibility(View.GONE); // Hides the image view when video is being shown

                    Logger.logError(TAG, "URL  " + localPath);
                    Uri videoUri = Uri.parse(localPath);
                    Logger.logError(TAG, "Video  " + videoUri.getPath());


                    // Deletes the cached file when playback fails. Returning false lets VideoView
                    // run its default error handling as well.
                    reportVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                            if (localPath != null) {
                                File localFile = new File(localPath);
                                if (localFile.exists()) {
                                    localFile.delete(); // Delete the file if error occurs
                                }
                            }
                            return false;
                        }
                    });

                    reportVideo.setVideoURI(videoUri); // Sets the video URI
                    reportVideo.requestFocus();
                    reportVideo.start(); // Start playing the video


                    // Looping is enabled, then the player seeks to 100 ms and pauses. This leaves
                    // a still frame on screen until the user opens the full-screen player.
                    reportVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setLooping(true); // Sets the video to loop
                            reportVideo.seekTo(100); // Seeks to 100 ms
                            reportVideo.pause(); // Pauses the video
                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercent.setVisibility(View.GONE);
                        }
                    });
                } else { // Handle the case where the media is a photo
                    findViewById(R.id.videoProgress).setVisibility(View.GONE);
                    progressPercent.setVisibility(View.GONE);
                    reportImage.setVisibility(View.VISIBLE); // Shows the image view

                    Logger.logError(TAG, "URL " + localPath);
                    // Skips image loading once the activity is destroyed, since a late callback
                    // can still reach this point.
                    if (!isDestroyed()) // Loads the local image into the image view
                        ImageLoader.with(context).load(localPath).into(reportImage);
                }
            } else {
                // Handle the loading of the media file if it hasn't been resolved yet
                Logger.logError(TAG, "Call Load Media");
                enqueueDownload(offense.getRefNo(), offense.getMedia(), offense.getMediaType());
            }
        } catch (Exception e) {
            // Delete the file if any exception occurs
            if (localPath != null) {
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    localFile.delete();
                }
            }
        }
    }

    private void onFileReady() {
        // Called when the media file is ready to show
        Logger.logError(TAG, "Fetch => Show OffenseMedia " + request.getFile());
        showMedia();
    }


    @Override
    protected void onDownloadUpdate(int id, com.tonyodev.fetch2.Status status, int progress, long totalBytes, long downloadedBytes, long etaInMilliSeconds) {
        super.onDownloadUpdate(id, status, progress, totalBytes, downloadedBytes, etaInMilliSeconds);
        
        // Check if the request is not null and the download id matches the request id
        if (request != null && request.getId() == id) {
            try {
                // Log the download details
                Logger.logError(TAG, "Fetch => RequestId: " + request.getId() + ", DownloadId: " + id);
                Logger.logError(TAG, "Fetch => totalBytes: " + totalBytes + ", DownloadedBytes: " + downloadedBytes + ", etaInMillis: " + etaInMilliSeconds);
                Logger.logError(TAG, "Fetch => Id: " + id + " Status: " + status.name() + " Prog: " + progress);

                // Update the download progress
                downloadProgress = progress;
                findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
                progressPercent.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);

                // Check the current download status and handle it accordingly
                switch (status) {
                    // A queued request with no network is reported as an error, so the retry
                    // button appears instead of an endless spinner.
                    case QUEUED:
                        Logger.logError(TAG, "Fetch => Request Queued");
                        if (!isNetworkAvailable()) {
                            Logger.logError(TAG, "Fetch => Request Queued. No Network");
                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercent.setVisibility(View.GONE);
                            showError("Please check your internet connectivity.");
                        }
                        // Each handled status returns so that the temp-file cleanup after the
                        // switch does not run for it.
                        return;

                    case ADDED:
                        Logger.logError(TAG, "Fetch => Request Added");

                        return;

                    case DOWNLOADING:
                        Logger.logError(TAG, "Fetch => Request Downloading");
                        progressPercent.setText(progress + "%");
                        return;

                    case COMPLETED:
                        Logger.logError(TAG, "Fetch => Request Completed");
                        // Rename first so the file has its final name before showMedia looks for
                        // it through findLocalFile.
                        renameTempFile(); // Rename the temporary file after download
                        // The completed file has already been renamed at this point.
                        fetch.close(); // Close fetch after the download is completed
                        return;

                    case FAILED:
                        Logger.logError(TAG, "Fetch => Request Failed");
                        showError("Failed to download media.");
                        return;

                    case PAUSED:
                        Logger.logError(TAG, "Fetch => Request Paused");

                    default:
                        Logger.logError(TAG, "Fetch => Request Status Unknown");
                        break;
                }
            } catch (Exception e) {
                // Only PAUSED and unrecognised statuses get past the switch, because every other
                // case returns. For those, the partial temp file at request.getFile() is deleted
                // below.
                Logger.recordException(e);
                return;
            }

            // Check if the file exists and delete it if necessary
            try {
                File myFile = new File(request.getFile());
                if (myFile.exists()) {
                    Logger.logError(TAG, "Fetch => checkFile File Exists: " + request.getFile());
                    myFile.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Every error path ends with the retry button visible. Its handler calls showMedia again.
     */
    public void showError(String message) {
        // Hide the progress bar and progress text when an error occurs
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);

        // Show the retry button so the user can try again
        retryButton.setVisibility(View.VISIBLE);

        // Display the error message with a toast
        ToastUtils.showToast(context, message);
    }


    /**
     * Action 1 makes the snackbar's RETRY button reload the record.
     */
    @Override
    protected void onBinStatusError(String errorMessage) { // Handle errors related to bin status
        super.onBinStatusError(errorMessage); // Calls the superclass to handle the error message
        showSnackbarMessage(errorMessage, 1); // Displays an error message with an action to fetch data
    }


    @Override
    protected void onOffenceListLoaded(List<BeachItemInspection> offenseList) {

        super.onOffenceListLoaded(offenseList);
        try {
            if (offenseList == null || offenseList.size() == 0) {
                showSnackbarMessage("No details found", 1);
            } else {

                mainLayout.setVisibility(View.VISIBLE);
                offense = offenseList.get(0); // Fetch the first offense from the list

                touristSpotView.setText(offense.getBeachName());
                itemCodeView.setText(offense.getItemCode());


                // Display the offense date based on category (ONLINE vs OFFLINE)
                if (category.equals("OFFLINE")) {

                    Date date = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", offense.getStatusDate());
                    dateView.setText(DateUtils.formatDate("dd-MMM-yyyy hh:mm a", date));
                } else {
                    dateView.setText(offense.getStatusDate());
                }

                itemNameView.setText(offense.getItemName());

                // Badge styling is kept in its own try so that a status without a badge does not
                // stop the rest of the record from showing.
                try {
                    StatusBadge status = FileUtils2.parseStatusBadge(offense.getStatus());
                    int badgeColor = status.getBackgroundColor();
                    int textColor = status.getTextColor();


                    // Create a rounded rectangle for the background
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(badgeColor); // Background color
                    shape.setCornerRadius(15); // Set corner radius

                    shape.setStroke(1, badgeColor); // Border stroke width and color

                    // Apply background to the TextView
                    itemStatusView.setBackground(shape);

                    itemStatusView.setTextColor(textColor);
                    Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    itemStatusView.setTypeface(boldTypeface);
                    itemStatusView.setText(status.getLabel());
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }

                // Staff and remarks cards are shown only for non-null, non-empty values.
                if (offense.getStaffName() != null && !offense.getStaffName().equals("")) {
                    staffCard.setVisibility(View.VISIBLE);
                    reporterNameView.setText("Reported By: " + offense.getStaffName());
                    reporterDesgView.setText("Designation: " + offense.getDesignation());
                    reporterAgencyView.setText("Agency: " + offense.getAgency());
                } else {
                    staffCard.setVisibility(View.GONE);
                }

                if (offense.getRemarks() != null && !offense.getRemarks().equals("")) {
                    remarksCard.setVisibility(View.VISIBLE);
                    remarksView.setText(offense.getRemarks());
                } else {
                    remarksCard.setVisibility(View.GONE);
                }

                // Show navigation button when a valid location exists
                if (offense.getLatitude() != 0 && offense.getLongitude() != 0)
                {
                    navigateButton.setVisibility(View.VISIBLE);
                    latitude = offense.getLatitude();
                    longitude = offense.getLongitude();
                }

                dataLoaded = true; // Mark data as loaded
                showProgress(false); // Hide progress spinner


                // Media is shown only after the text fields are filled and dataLoaded is set.
                showMedia(); // Display the media associated with the offense
            }
        } catch (NullPointerException e) {
            System.err.println("Null pointer exception");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.imgBtn_location_navigate) {
            // Navigate to the location if coordinates are valid
            if (latitude != 0 && longitude != 0) {
                openNavigation(view, latitude, longitude);
            } else {
                // Show a short message if no location is found
                Snackbar.make(view, "No location found", Snackbar.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imgVw_retry) { // Retry downloading the media if it failed earlier

            // Check if the click is too fast to prevent multiple rapid clicks
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Check if network is available before retrying
            if (!isNetworkAvailable()) {
                showError("No internet connection.");
                return;
            }

            // Retry showing the media
            showMedia();

        } else if (id == R.id.report_media) {
            // Open media in full screen (either video or image) if available
            if (mediaType != null) {
                startActivity(mediaType.equals("VIDEO")
                        ? FullScreenVidActivity.createIntentWithType(context, localPath, "file_url")
                        : ZoomPicActivity.createIntent(context, localPath, "file_path"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout for this activity
        setContentView(R.layout.activity_compliance_item_dtl);

        // Retrieve data from the intent that launched this activity
        recordId = getIntent().getStringExtra("id");
        category = getIntent().getStringExtra("category");
        itemKey = getIntent().getStringExtra("itemkey");


        bindViews();      // bind view references
        fetchDetails();    // initiate data loading logic
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.logError("$$", "resume:");
        // Runs on every resume, so media is re-checked after returning from the full-screen
        // viewers or after the app regains focus.
        showMedia(); // load media when activity becomes active
    }

    /**
     * The snackbar stays until dismissed. Only action 1 reloads the details on RETRY, and any
     * other value shows the message with a RETRY button that does nothing.
     */
    public void showSnackbarMessage(String message, int action) { // Shows a snackbar message with optional retry

        showProgress(false); // Hide the loading indicator
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        snackbar = Snackbar
                .make(findViewById(R.id.root), message + "", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (action == 1) {
                            fetchDetails();
                        }
                    }
                });
        
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.show();
    }


    public void openNavigation(View view, double latitude, double longitude) {
        try {
            // Coordinates are joined as "lat,long". For example, 1.5 and 2.25 give
            // "google.navigation:q=1.5,2.25".
            String uri = "google.navigation:q=" + latitude + "," + longitude;
            Uri navigationUri = Uri.parse(uri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationUri);
            // The intent is limited to the Maps package. If nothing can handle it, the user is
            // offered the Play Store page for that package instead.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                DialogHelper.showConfirmViewPlayStoreDialog(context, "Install Google Maps", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        String url = "https://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            Snackbar.make(view, "No location found", Snackbar.LENGTH_SHORT).show();
        }
    }


}
