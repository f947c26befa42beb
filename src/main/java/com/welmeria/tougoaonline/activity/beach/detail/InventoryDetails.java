/*
 * Shows one beach inventory item's details and its photo or video, loaded either from stored local
 * records or from the server depending on the "mode" extra. onCreate reads the extras, binds
 * views, starts watching the user's stored items and requests the item. When
 * onInventoryItemsLoaded delivers it, the text fields, status badge and history list are filled
 * and showMedia runs. showMedia plays a file already in the media directory named after the item's
 * ref number, or else queues a download to a "_temp" path; download updates drive the progress
 * views, and on completion the temp file is renamed and showMedia runs again. In offline mode an
 * edit panel lets the user submit a new item code, which is refused when it matches a code among
 * the user's stored items.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusHistoryAdapter;
import app.citizen.model.BeachItem2;
import app.citizen.model.BeachItemReport;
import app.citizen.model.StatusBadge;
import app.citizen.model.StatusDescription;
import app.entity.ItemRecord;
import app.image.ImageLoader;
import app.prefs.SessionPrefs;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener: onClick dispatches on the clicked view's id to the edit, save,
 * close, navigate, retry and full-screen media actions.
 */
public class InventoryDetails extends BaseDownloadActivity implements View.OnClickListener{
    private static final String TAG = InventoryDetails.class.getSimpleName();
    /**
     * The activity itself, passed wherever helpers need a Context.
     */
    private Context context = this;

    private Snackbar snackbar;

    private MyToolbar toolbar;
    private TextView beachNameView, binCodeView, typeView, dateView, binStatusView, remarksView, progressPercentView;
    private ImageView reportImage;
    ImageView locationButton, retryButton, editButton;
    LinearLayout mainLayout, viewLayout,editLayout;
    CardView remarksCard, statusHistCard;

    private VideoView reportVideo;

    /**
     * Latest non-empty list from the user's stored items. It stays null until the first non-empty
     * emission, and while null the duplicate-code check in onClick finds no match.
     */
    List<ItemRecord> binItems;

    /**
     * "OFFLINE" selects the local load and date reformatting; any other non-empty value is handled
     * as online.
     */
    String mode;
    boolean mediaReady, binLoaded;
    /**
     * "PHOTO", "VIDEO" or null, as set by resolveMediaType from the files found on disk.
     */
    String mediaType;
    /**
     * Absolute path of the local media file last found by hasMediaFile; it keeps its old value
     * when no file is found.
     */
    String mediaPath;

    BeachItemReport currentItem;
    StatusHistoryAdapter binAdapter;
    List<StatusDescription> binHistory;
    private LinearLayoutManager layoutManager;
    RecyclerView binHistoryView;
    /**
     * Item key from the intent: a local record id as a string in offline mode, the server BiKey
     * online.
     */
    String bikey;

    EditText binCodeEdit;

    /**
     * Kept so observeBinItems can drop the observers of the previous LiveData before subscribing
     * to a new one.
     */
    LiveData<List<ItemRecord>> binItemsLiveData;

    /**
     * Current download request, null until the first enqueue. Download updates are matched against
     * its id, and the file path it carries is the "_temp" path.
     */
    private Request request;
    /**
     * Coordinates of the loaded item; a value of 0.0 in either is treated as having no location.
     */
    double latitude, longitude;
    boolean fileExists;

    /**
     * elapsedRealtime of the last accepted retry tap, used to ignore taps within one second.
     */
    long lastClickTime = 0L;
    private int downloadProgress = 0;

    /**
     * Looks the current request up by id and acts on its state: completed goes to checkFile,
     * paused is resumed, cancelled or failed is retried. Other states and a null result do
     * nothing. Reached when enqueueing fails, so an existing request is reused instead of a new
     * one being added.
     */
    private void checkDownload() {
        Logger.logError(TAG, "Fetch => checkDownload");
        fetch.getDownload(request.getId(), download -> {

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
        });
    }

    /**
     * A completed download is only trusted if its temp file is still on disk: if present it is
     * renamed to the final name; if missing, the request record is deleted and a fresh download is
     * queued.
     */
    private void checkFile() {
        Logger.logError(TAG, "Fetch => checkFile " + request.getFile());

        File f = new File(request.getFile());

        if (f.exists()) {
            Logger.logError(TAG, "Fetch => checkFile File Exists: " + request.getFile());
            renameTempFile();
        } else {
            Logger.logError(TAG, "Fetch => checkFile No File Exists: " + request.getFile());
            deleteRequestAndEnqueue();
        }
    }

    /**
     * Creates the media directory if needed, then checks for <name><ext> in it. For example, name
     * "R12" and ext ".jpg" checks <mediaDir>/R12.jpg. On a hit it also records the path in
     * mediaPath and sets fileExists; a miss leaves both untouched.
     */
    private boolean hasMediaFile(String imageFileName, String ext) {
        File mediaPathDownload = FileUtils2.getMediaDirectory(context);
        if (!mediaPathDownload.exists()) {
            mediaPathDownload.mkdirs();
        }

        File mediaFile = new File(mediaPathDownload.getAbsolutePath(), imageFileName + ext);

        Logger.logError(TAG, "File: " + mediaFile.getAbsolutePath());
        if (mediaFile.exists()) {
            fileExists = true;
            Logger.logError(TAG, "File Exists");
            mediaPath = mediaFile.getAbsolutePath();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the stale request from the download client. Only on success is the download queued
     * again; on failure the error is just logged and no new download starts.
     */
    private void deleteRequestAndEnqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + request.getFile());
        fetch.delete(request.getId(), this::onRequestDeleted, InventoryDetails::onDeleteError);
    }

    /**
     * Re-enqueues using currentItem, which is set before showMedia can first queue anything, so it
     * is loaded by the time this runs.
     */
    private void onRequestDeleted(Download download) {
        Logger.logError(TAG, "Fetch => delete done: " + download.getStatus());
        enqueueDownload(currentItem.getRefNo(), currentItem.getMedia(), currentItem.getMediaType());
    }

    /**
     * Static because it uses no instance state; it only logs.
     */
    private static void onDeleteError(com.tonyodev.fetch2.Error error) {
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    /**
     * Downloads into the media directory under the item code with a "_temp" suffix. For example,
     * code "R12" with type "VIDEO" saves to <mediaDir>/R12.mp4_temp. Because of the suffix,
     * hasMediaFile never mistakes a partial download for a finished file.
     */
    private void enqueueDownload(String code, String mediaUrl, String mediaType) {
        Logger.logError(TAG, "Fetch => enqueueDownload");

        File offensePathDownload = FileUtils2.getMediaDirectory(context);
        if (!offensePathDownload.exists()) {
            offensePathDownload.mkdirs();
        }
        File mediaFile;
        // Any type other than "PHOTO" gets the .mp4 suffix; renameTempFile must apply the same
        // rule to find the file again.
        if(mediaType.equals("PHOTO"))
            mediaFile = new File(offensePathDownload.getAbsolutePath(), code + ".jpg");
        else
            mediaFile = new File(offensePathDownload.getAbsolutePath(), code + ".mp4");

        String filePath = mediaFile.getAbsolutePath() + "_temp";

        Logger.logError(TAG, "MediaType " + mediaType);
        Logger.logError(TAG, "Url " + mediaUrl);
        Logger.logError(TAG, "Save Path " + filePath);

        // Create Request
        request = new Request(mediaUrl, filePath);
        request.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);

        // Enqueue failures go to onEnqueueError, which inspects the existing request by id through
        // checkDownload rather than adding another one.
        fetch.enqueue(request, this::onEnqueued, this::onEnqueueError);
    }

    /**
     * Builds the launch intent; onCreate reads both extras back under the same keys.
     */
    public static Intent createIntent(Context context, String mode, String bikey) {
        Intent intent = new Intent(context, InventoryDetails.class);
        intent.putExtra("mode", mode);
        intent.putExtra("bikey", bikey);
        return intent;
    }

    /**
     * Online items are identified by their server BiKey.
     */
    public static Intent createOnlineIntent(Context context, BeachItem2 item) {
        return createIntent(context, "ONLINE", item.getBiKey());
    }

    /**
     * Offline items are identified by their local record id, converted to a string.
     */
    public static Intent createOfflineIntent(Context context, ItemRecord item) {
        return createIntent(context, "OFFLINE", item.getId().toString());
    }

    /**
     * "OFFLINE" loads from local storage and any other non-empty mode loads from the server, both
     * passing true and bikey. A null or empty mode shows a dialog whose positive button closes the
     * activity.
     */
    private void loadBin() {
        if (mode != null && !mode.equals("")) {
            if (mode.equals("OFFLINE")) {
                loadInventoryList(true, bikey);
            } else {
                loadBinInventory(true, bikey);
            }
        } else {
            DialogHelper.showInvalidModeDialog(context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
    }

    /**
     * .jpg is checked before .mp4, so if both exist the item counts as a photo. If neither exists,
     * mediaType is cleared to null, and showMedia then queues a download.
     */
    private void resolveMediaType() {
        String imageFileName = currentItem.getRefNo();
        if (hasMediaFile(imageFileName, ".jpg")) {
            mediaType = "PHOTO";
        } else if (hasMediaFile(imageFileName, ".mp4")) {
            mediaType = "VIDEO";
        } else {
            Logger.logError(TAG, "No File Found For Offense Download Media");
            mediaType = null;
        }
    }

    /**
     * Removes observers of any earlier LiveData before subscribing again, so repeated calls do not
     * stack observers. Null or empty emissions are ignored, so binItems keeps the previous list.
     */
    private void observeBinItems() {

        if (binItemsLiveData != null) {
            binItemsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        binItemsLiveData = inventoryRepository.getItemsByUser(SessionPrefs.getUserId(context));
        binItemsLiveData.observe(this, new Observer<List<ItemRecord>>() {
            @Override
            public void onChanged(List<ItemRecord> bins) {
                if (bins == null || bins.size() == 0)
                    return;

                binItems = bins;
            }
        });
    }

    /**
     * The toolbar's navigation click simply closes the activity.
     */
    private void setToolbarListener() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    /**
     * Looks up the views, hides mainLayout until an item loads, and builds an empty history list.
     * mode must already hold the intent extra because it is read here. onInventoryAdded calls this
     * again, which resets the edit/view panels and the history adapter before reloading.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();

        reportImage = findViewById(R.id.report_image);
        reportVideo = findViewById(R.id.report_video);
        retryButton = findViewById(R.id.imgVw_retry);
        progressPercentView = findViewById(R.id.progressPercent);

        beachNameView = findViewById(R.id.beach_name);
        binCodeView = findViewById(R.id.bin_code);
        typeView = findViewById(R.id.type);
        dateView = findViewById(R.id.date);
        binStatusView = findViewById(R.id.bin_status);
        remarksView = findViewById(R.id.remarks);
        locationButton = findViewById(R.id.imgBtn_location_navigate);
        remarksCard = findViewById(R.id.cardVw_remarks);
        statusHistCard = findViewById(R.id.cdView_statusHist);

        binHistory = new ArrayList<StatusDescription>();
        // The cast holds because binHistory was created as an ArrayList on the previous line.
        binAdapter = new StatusHistoryAdapter(context, (ArrayList<StatusDescription>) binHistory);
        // Row taps in the status history do nothing.
        binAdapter.setListener(new StatusHistoryAdapter.OnStatusClickListener() {
            @Override
            public void onStatusClick(int position) {
            }
        });
        layoutManager = new LinearLayoutManager(context);
        binHistoryView = findViewById(R.id.bin_history);
        binHistoryView.setLayoutManager(layoutManager);
        binHistoryView.setAdapter(binAdapter);
        // Nested scrolling is turned off so the history list scrolls together with the enclosing
        // layout.
        binHistoryView.setNestedScrollingEnabled(false);

        viewLayout = findViewById(R.id.layout_view);
        editLayout = findViewById(R.id.layout_edit);
        editButton = findViewById(R.id.imgBtn_edit);
        binCodeEdit = findViewById(R.id.txt_bin_code);

        // The edit button is made visible only in offline mode; in other modes it keeps its layout
        // visibility.
        if(mode.equals("OFFLINE"))
            editButton.setVisibility(View.VISIBLE);

        editLayout.setVisibility(View.GONE);
        viewLayout.setVisibility(View.VISIBLE);

        // nameFilters is not declared in this class, so it comes from the base activity.
        binCodeEdit.setFilters(nameFilters);

        showProgress(false);

        setToolbarListener();
    }

    /**
     * True only when there is an active network and it reports being connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo()
                .isConnected();
    }

    /**
     * Keeps the request returned by the client so its id matches later download updates.
     */
    private void onEnqueued(Request updatedRequest) {
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        request = updatedRequest;
    }

    /**
     * Any enqueue failure, including an existing request for the same file, is resolved by
     * checking that request's state.
     */
    private void onEnqueueError(com.tonyodev.fetch2.Error error) {
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        checkDownload();
    }

    /**
     * The target name is the name without its trailing "_temp": "R12.jpg_temp" becomes "R12.jpg",
     * and an underscore in the ref number is kept. The suffix is taken from the item's
     * media type, the same rule enqueueDownload used to build the path.
     */
    private void renameTempFile() {

        final File targetPath = FileUtils2.getMediaDirectory(context);
        String fileName = null;

        // Uses the same suffix rule as enqueueDownload: "PHOTO" gives .jpg and every other type
        // gives .mp4.
        if (currentItem.getMediaType().equals("PHOTO")) {
            fileName = currentItem.getRefNo() + ".jpg_temp";
        } else {
            fileName = currentItem.getRefNo() + ".mp4_temp";
        }
        try {

            // The "$" anchor removes only a trailing "_temp", so the first array element is the
            // final file name.
            String fileNmAsOfServer[] = fileName.split("_temp$");
            File from = new File(targetPath.getAbsolutePath(), fileName);
            File to = new File(targetPath.getAbsolutePath(), fileNmAsOfServer[0]);
            // The rename result is not checked; showMedia then looks for the final name and, if it
            // is absent, queues the download again.
            from.renameTo(to);

            Logger.logError(TAG, "Fetch =>  FileName " + fileName + " outputPath " + targetPath.getAbsolutePath());

            showDownloadedMedia();
        } catch (Exception e) {
            Logger.logError("tag", e.getMessage());
        }
    }

    /**
     * Resumes the paused request; its progress then arrives through onDownloadUpdate.
     */
    private void resumeDownload() {
        Logger.logError(TAG, "Fetch => resumeDownload");
        fetch.resume(request.getId());
    }

    /**
     * Retries a cancelled or failed request by id; updates then arrive through onDownloadUpdate.
     */
    private void retryDownload() {
        Logger.logError(TAG, "Fetch => retryDownload");
        fetch.retry(request.getId());
    }

    /**
     * Resolves the media type from local files and either displays the file or queues a download.
     * It runs on every onResume, after a retry tap, after a rename and after the item loads. Any
     * exception is caught, and the file at mediaPath is deleted so a broken file is not reused.
     */
    private void showMedia() {
        try {
            // Shows the spinner and percentage while resolving, and hides retry until an error
            // shows it again.
            reportImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
            progressPercentView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);

            resolveMediaType();

            if (mediaType != null) {

                mediaReady = true;

                if (mediaType.equals("VIDEO")) {
                    reportImage.setVisibility(View.GONE);

                    Logger.logError(TAG, "URL  " + mediaPath);

                    Uri uri = Uri.parse(mediaPath);

                    Logger.logError(TAG, "Video  " + uri.getPath());

                    // A playback error deletes the local file, so the next showMedia finds nothing
                    // and downloads it again. Returning false keeps the VideoView's own error
                    // handling.
                    reportVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (mediaPath != null) {
                                File temp = new File(mediaPath);
                                if (temp.exists()) {
                                    temp.delete();
                                }
                            }
                            return false;
                        }
                    });
                    // Playback starts here, and onPrepared then sets looping, seeks to 100 ms and
                    // pauses, leaving a still frame in place of the video. The spinner is hidden
                    // only once preparation finishes.
                    reportVideo.setVideoURI(uri);
                    reportVideo.requestFocus();
                    reportVideo.start();

                    reportVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setLooping(true);
                            reportVideo.seekTo(100);
                            reportVideo.pause();

                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercentView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    findViewById(R.id.videoProgress).setVisibility(View.GONE);
                    progressPercentView.setVisibility(View.GONE);
                    reportImage.setVisibility(View.VISIBLE);
                    Logger.logError(TAG, "URL " + mediaPath);
                    // Skips loading the image into a destroyed activity.
                    if (!isDestroyed()) {
                        ImageLoader.with(context).load(mediaPath).into(reportImage);
                    }
                }
            } else {
                Logger.logError(TAG, "Call Load Media");
                // No local file: download it. On completion renameTempFile calls showMedia again,
                // which then finds the file.
                enqueueDownload(currentItem.getRefNo(), currentItem.getMedia(), currentItem.getMediaType());
            }
        } catch (Exception e) {
            if (mediaPath != null) {
                File temp = new File(mediaPath);
                if (temp.exists()) {
                    temp.delete();
                }
            }
        }
    }

    private void showDownloadedMedia() {
        Logger.logError(TAG, "Fetch => Show OffenseMedia " + request.getFile());
        showMedia();
    }

    /**
     * Reacts only to updates for the current request's id. QUEUED, ADDED and DOWNLOADING return
     * early and keep the temp file. COMPLETED renames the file and closes the download client.
     * FAILED shows the retry state. PAUSED and any other status fall through to the deletion of
     * the partial file below.
     */
    @Override
    protected void onDownloadUpdate(int downloadId, Status status, int progress, long totalBytes, long downloadedBytes, long etaInMilliSec) {
        super.onDownloadUpdate(downloadId, status, progress, totalBytes, downloadedBytes, etaInMilliSec);
        if (request != null && request.getId() == downloadId) {

            try {
                Logger.logError(TAG, "Fetch => RequestId: " + request.getId() + ", DownloadId: " + downloadId);
                Logger.logError(TAG, "Fetch => totalBytes: " + totalBytes + ", DownloadedBytes: " + downloadedBytes +
                        ", etaInMillis: " + etaInMilliSec);
                Logger.logError(TAG, "Fetch => Id: " + downloadId + " Status: " + status.name() + " Prog: " + progress);

                // Stores the latest progress percent of the current request.
                downloadProgress = progress;

                // Each matching update shows the spinner again and hides retry; later branches
                // hide them as needed.
                findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
                progressPercentView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);

                switch (status) {
                    case QUEUED: {
                        Logger.logError(TAG, "Fetch => Request Queued");

                        // A queued request with no network shows the retry state instead of
                        // spinning.
                        if (!isNetworkAvailable()) {
                            Logger.logError(TAG, "Fetch => Request Queued. No Network");

                            findViewById(R.id.videoProgress).setVisibility(View.GONE);
                            progressPercentView.setVisibility(View.GONE);

                            String msg = "Please check your internet connectivity.";

                            showError(msg);
                        }
                    }
                    return;
                    case ADDED: {
                        Logger.logError(TAG, "Fetch => Request Added");
                    }
                    return;
                    case DOWNLOADING: {
                        Logger.logError(TAG, "Fetch => Request Downloading");
                        // Progress is shown as a whole percent, for example "42%".
                        progressPercentView.setText(progress + "%");

                    }
                    return;
                    case COMPLETED: {
                        Logger.logError(TAG, "Fetch => Request Completed");
                        // The temp file is renamed before the client is closed.
                        renameTempFile();
                        fetch.close();
                        return;
                    }
                    case FAILED: {
                        Logger.logError(TAG, "Fetch => Request Failed");
                        String msg = "Failed to download media.";
                        showError(msg);
                        return;
                    }
                    case PAUSED: {
                        Logger.logError(TAG, "Fetch => Request Paused");

                    }
                    // falls through
                    default: {
                        Logger.logError(TAG, "Fetch => Request Status Unknown");
                    }
                }
            } catch (Exception e) {
                // An exception returns before the deletion step, so the partial file stays.
                Logger.recordException(e);
                return;
            }

            // Any other status: remove the partially downloaded file
            try {
                File file = new File(request.getFile());
                if (file.exists()) {
                    Logger.logError(TAG, "Fetch => checkFile File Exists: " + request.getFile());
                    file.delete();
                }
            } catch (final Exception exception) {
            }
        }
    }

    /**
     * Any failure while hiding the keyboard is ignored.
     */
    public void hideKeyboard() {
        try {
            DateUtils.hideKeyboard(this);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the progress views with the retry button and shows the message as a toast.
     */
    public void showError(String msg) {

        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercentView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);

        ToastUtils.showToast(context, msg);
    }

    /**
     * Only the first item of the result is shown. Its fields, badge and history are filled, then
     * showMedia loads the media. A null or empty result shows an indefinite snackbar whose RETRY
     * reloads.
     */
    @Override
    protected void onInventoryItemsLoaded(List<BeachItemReport> items) {
        super.onInventoryItemsLoaded(items);
        if (items != null && items.size() != 0) {
            mainLayout.setVisibility(View.VISIBLE);
            currentItem = items.get(0);
            // The history list is replaced by the item's own list, and the adapter receives it
            // through setItems.
            binHistory = currentItem.getStatusHistory();

            beachNameView.setText(currentItem.getBeachName());
            binCodeView.setText(currentItem.getItemCode());
            typeView.setText(currentItem.getItemName());
            // Offline dates are reformatted from the stored pattern to a display pattern; online
            // dates are shown as received.
            if(mode.equals("OFFLINE"))
                dateView.setText(DateUtils.convertDateOrToday("yyyy-MM-dd HH:mm:ss","dd-MMM-yyyy hh:mm a", currentItem.getStatusDt()));
            else
                dateView.setText(currentItem.getStatusDt());

            locationButton.setVisibility(View.VISIBLE);
            latitude = currentItem.getLatitude();
            longitude = currentItem.getLongitude();

            // Remarks that are null or only whitespace hide the remarks card.
            if (currentItem.getRemarks() != null && !currentItem.getRemarks().trim().equals("")) {
                remarksCard.setVisibility(View.VISIBLE);
                remarksView.setText(currentItem.getRemarks());
            } else {
                remarksCard.setVisibility(View.GONE);
            }

            // A badge that fails to parse is logged, and the remaining fields still fill.
            try {
                StatusBadge sBadge = FileUtils2.parseStatusBadge(currentItem.getStatus());
                int bgClr = sBadge.getBackgroundColor();
                int textClr = sBadge.getTextColor();

                // Set background to TextView
                GradientDrawable backgJson = new GradientDrawable();
                backgJson.setColor(bgClr);
                backgJson.setCornerRadius(15f);
                backgJson.setStroke(1, bgClr);

                binStatusView.setBackground(backgJson);
                binStatusView.setTextColor(textClr);
                Typeface customFont = Typeface.defaultFromStyle(Typeface.BOLD);
                binStatusView.setTypeface(customFont);
                binStatusView.setText(sBadge.getLabel());
            } catch (Exception e) {
                Logger.logThrowable(e);
            }

            // The history card is shown only when the item has a history list.
            if (binHistory != null) {
                statusHistCard.setVisibility(View.VISIBLE);
                binAdapter.setItems(binHistory);
            }

            binLoaded = true;
            showProgress(false);

            showMedia();

        } else {
            // Passing 1 makes the snackbar's RETRY action call loadBin.
            showSnackbar("No Bin item found", 1);
        }
    }

    @Override
    protected void onInventoryError(String error) {
        super.onInventoryError(error);

        // A load error gets the same indefinite snackbar with a reload action.
        showSnackbar(error, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Logger.logError("$$", "backPressed:");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_edit:
                editLayout.setVisibility(View.VISIBLE);
                viewLayout.setVisibility(View.GONE);
                break;
            case R.id.imgBtn_editClode:
                editLayout.setVisibility(View.GONE);
                viewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.imgBtn_editSave:
                hideKeyboard();
                // A blank or whitespace-only code is refused with a dialog.
                if(binCodeEdit.getText().toString().trim().equals("")) {
                    DialogHelper.showInvalidCodeDialog(context, null);
                } else {
                    // Check For Exist Code
                    boolean isExist = false;
                    // Trimmed codes are compared against the user's stored items; an exact match
                    // blocks the save.
                    if (binItems != null && binItems.size() > 0) {
                        for (int i = 0; i < binItems.size(); i++) {
                            if (binItems.get(i).getItemCode().trim().equals(binCodeEdit.getText().toString().trim())) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    if (!isExist) {
                        setInventoryStatus(bikey, binCodeEdit.getText().toString().trim());
                    } else {
                        DialogHelper.showExistCodeDialog(context, null);
                    }
                }
                break;
            case R.id.imgBtn_location_navigate:
                // Both coordinates must be non-zero. For example, latitude 15.4 with longitude 0.0
                // shows "No location found".
                if (latitude != 0.0 && longitude != 0.0) {
                    openMaps(v, latitude, longitude);
                } else {
                    Snackbar.make(v, "No location found", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgVw_retry:
                // Ignores taps within 1000 ms of the last accepted one. For example, with the last
                // tap at 5000 ms, a tap at 5600 ms is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (!isNetworkAvailable()) {
                    String msg = "No internet connection.";
                    showError(msg);
                } else {
                    showMedia();
                }
                break;
            // Opens the media full screen: a video with the "file_url" type, a photo with
            // "file_path". It does nothing while mediaType is null.
            case R.id.report_media:
                if (mediaType != null) {
                    Intent mediaIntent = null;
                    if (mediaType.equals("VIDEO")) {
                        mediaIntent = FullScreenVidActivity.createIntentWithType(context, mediaPath, "file_url");
                    } else {
                        mediaIntent = ZoomPicActivity.createIntent(context, mediaPath, "file_path");
                    }
                    startActivity(mediaIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_details);

        // The extras are read before bindViews, which reads mode.
        mode = getIntent().getStringExtra("mode");
        bikey = getIntent().getStringExtra("bikey");

        bindViews();
        // The stored items are observed before loading, so binItems can be filled before the user
        // saves an edit.
        observeBinItems();
        loadBin();
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.logError("$$", "pause:");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.logError("$$", "resume:");

        // showMedia runs on every resume, so returning from the full-screen viewer resolves the
        // media again.
        showMedia();
    }

    @Override
    protected void onInventoryAdded() {
        super.onInventoryAdded();

        showProgress(false);
        binCodeEdit.setText("");
        DialogHelper.showComplianceSubmittedDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();

                bindViews();
                loadBin();
            }
        });
    }

    /**
     * Shows an indefinite snackbar after hiding every progress view. The RETRY action reloads only
     * when n is 1; any other value leaves it doing nothing. The empty-string concatenation turns a
     * null message into the text "null".
     */
    public void showSnackbar(String message, final int n) {

        showProgress(false);

        View parentLayout = findViewById(R.id.root);

        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercentView.setVisibility(View.GONE);

        String msg = "" + message;

        snackbar = Snackbar.make(parentLayout, msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (n == 1) {
                            loadBin();
                        }
                    }
                });

        snackbar.setActionTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Starts turn-by-turn navigation to the coordinates in the maps app only. If no activity can
     * handle it, a dialog offers the app's store page. Any exception shows "No location found".
     */
    public void openMaps(View v, double latitude, double longitude) {
        try {
            String uri = "google.navigation:q=" + latitude + "," + longitude;
            Uri gmmIntentUri = Uri.parse(uri);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");

            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                DialogHelper.showConfirmViewPlayStoreDialog(context, "Install Google Maps", new DialogHelper.DialogCallback() {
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
