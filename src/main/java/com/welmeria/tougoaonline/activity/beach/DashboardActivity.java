/*
 * Runs the home dashboard: it reads the signed-in user's ";"-separated roles from SessionPrefs to
 * choose which count tiles and cards are visible, fills those tiles from the count callbacks it
 * overrides, and sends each tile tap to a list screen with a listType extra. Alongside, it keeps
 * three status cards current: violations pending upload, actions pending upload and offence media
 * pending download. Media downloads run one item at a time through the inherited Fetch client:
 * onOffenceMediaLoaded builds the queue, updateMediaPendingUi decides whether to start the next
 * item, enqueueDownload writes to a "_temp" file, and onDownloadUpdate or handleDownloadStatus
 * renames the finished file and advances the queue. Many fields are shared between these
 * callbacks, so counters such as pendingMediaCount and mediaDownloadedCount are changed in pairs.
 * A connectivity receiver is registered in refreshDashboardData and removed in onPause and
 * onDestroy.
 */
package com.welmeria.tougoaonline.activity.beach;

import app.base.BaseActivity;
import app.base.BaseDownloadActivity;
import app.citizen.model.ActionRecord;
import app.citizen.model.DashboardCounts;
import app.citizen.model.ListState;
import app.citizen.model.MediaAttachment;
import app.citizen.model.OffenseReport;
import app.citizen.model.ViolationEntry;
import app.entity.MediaItem;
import app.entity.ServiceDetail;
import app.model.HomeData;
import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;
import app.util.DeviceUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.ImageConfig;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.dashboard.ComplianceDashboard;
import com.welmeria.tougoaonline.activity.login.register.RegisterUserActivity;
import com.welmeria.tougoaonline.activity.beach.capture.AppCameraActivity;
import com.welmeria.tougoaonline.activity.beach.list.ApprovedListActivity;
import com.welmeria.tougoaonline.activity.gallery.OffenceMediaGalleryActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.PendingListActivity;
import com.welmeria.tougoaonline.activity.beach.list.RejectListActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ReportedListActivity;
import com.welmeria.tougoaonline.activity.common.SpeedActivity;
import com.welmeria.tougoaonline.activity.common.notification.NotificationListActivity;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permission.PermissionHelper;

/**
 * Serves as its own View.OnClickListener, so onClick can dispatch every dashboard tap by view id.
 */
public class DashboardActivity extends BaseDownloadActivity implements View.OnClickListener {
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * This activity as the Context passed to prefs, toasts, file helpers and intents; inside
     * anonymous classes it still refers to the activity.
     */
    private Context context = this;

    /**
     * pendingViolationCount is the last value from onPendingOffenceCount; offenceMediaCount is the
     * gallery list size from onOffenceMediaChanged and triggers the limit warning at 100 or more.
     */
    int pendingViolationCount, offenceMediaCount;

    private CardView pendingMessageCard, pendingUploadHolder, pendingMediaHolder;
    private TextView pendingMessageText, actionUploadPendingText, pendingMediaText;
    private TextView nameTitle, nameSubtitle, scoreValue, scoreCompareValue, reportedTillDateCount, actionPendingCount, actionClosedCount, pendingConfirmationCount, resolvedConfirmationCount, pendingClosedConfirmationCount;
    private TextView bsActionPendingCount, bsResolvedCountText, bsEscalatedCountText;
    private TextView rsActionPendingCount, rsActionClosedCount;
    private RelativeLayout dashGalleryHolder;
    private TextView dashGalleryCountText;
    TextView speedText, progressPercentText;
    ProgressBar mediaProgressBar;
    ImageView retryImage;
    /**
     * Last progress percentage Fetch reported for the current item; reset to 0 before each new
     * item and when the queue empties.
     */
    int downloadPercent = 0;

    private TextView appVersionText;
    private MyToolbar toolbar;
    ArrayList<String> tempStrings = new ArrayList<>();
    LinearLayout reportedLayout, actionLayout, confirmationLayout, registerLayout, beachSupervisorLayout, regionalSupervisorLayout, escalatedLayout;
    TextView reportedText, actionText, confirmationText, beachSupActionText, regionalSupActionText;
    CardView reportOffenceCard, pendingMessageCardAlt, reportComplianceCard, bsEscalatedCard;
    List<String> roles = new ArrayList<>();
    /**
     * Totals from the latest onCountsLoaded (actionPendingCountValue also from
     * observeDashboardCounts). They stay null until the first load, and onClick treats null like
     * 0, so taps before counts arrive only show "No Records found".
     */
    Integer bsResolvedTotal, bsEscalatedTotal, agencyReportedTotal, reportedTotal, actionPendingCountValue, actionClosedTotal, pendingConfirmationTotal, resolvedTotal, pendingClosedTotal,
            rsPendingTotal, rsResolvedTotal, bsPendingTotal;

    private PermissionHelper permissionHelper;

    /**
     * Starts at the number of queued attachments and drops by one whenever an item finishes or is
     * found on disk, each time together with a rise in mediaDownloadedCount.
     */
    int pendingMediaCount = 0;
    /**
     * Object id, media type and URL of the item being downloaded; object id and type also rebuild
     * the "_temp" filename in renameCompletedFile and checkDownloadedFile.
     */
    String currentMediaUrl, currentMediaType, currentMediaName;
    /**
     * Fetch request for the current item. It is null until the first enqueue; onDownloadUpdate
     * drops events for other ids, and resume, retry, status check and delete all act on its id.
     */
    private Request currentRequest;

    /**
     * Download queue built by onOffenceMediaLoaded, holding only attachments whose local file is
     * missing; mediaDownloadedCount is the index of the next one to process.
     */
    List<MediaAttachment> offenceMediaItems;
    /**
     * Time of the last accepted tap on the compliance-sync dialog's positive button, measured with
     * SystemClock.elapsedRealtime.
     */
    long lastDialogClickTime = 0L;
    /**
     * Passed to AppCameraActivity.createIntent: true when the camera tile started the flow, false
     * for the report-offence card.
     */
    boolean openCameraFromDashboard;

    public static Intent createIntent(Context context) {
        return new Intent(context, DashboardActivity.class);

    }

    /**
     * Error callback of the fetch.delete in deleteAndReenqueue; on failure the item is only logged
     * and is not enqueued again.
     */
    private static void logFetchDeleteError(Error error) {
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    private void hidePendingUploadHolder() {
        pendingUploadHolder.setVisibility(View.GONE);
    }

    /**
     * Called from a Handler.postDelayed runnable in updateActionPendingUi; the hide goes through
     * runOnUiThread so the view changes on the main thread.
     */
    private void hidePendingUploadHolderLater() {
        runOnUiThread(() -> hidePendingUploadHolder());
    }

    /**
     * Observer for the gallery media LiveData. A null list becomes an empty list for the gallery,
     * but offenceMediaCount then keeps its previous value; a non-null list sets it to the list
     * size, which updateViolationPendingUi compares with the 100-item limit.
     */
    private void onOffenceMediaChanged(List<MediaItem> list) {
        if (list != null) {
            Logger.logError(TAG, "OFFENSE_MEDIA list size " + list.size());
            offenceMediaCount = list.size();
            if (list.size() == 0)
                list = new ArrayList<>();
        } else {
            Logger.logError(TAG, "OFFENSE_MEDIA list null");
            list = new ArrayList<>();
        }
        offenceMediaList = list;
        updateGalleryCount();
    }

    private void hidePendingMessageHolder() {
        pendingMessageCard.setVisibility(View.GONE);
    }

    private void hidePendingMessageHolderLater() {
        runOnUiThread(() -> hidePendingMessageHolder());
    }

    /**
     * Success callback of fetch.enqueue; currentRequest becomes the request Fetch hands back.
     */
    private void onRequestUpdated(Request request) {
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        currentRequest = request;
    }

    /**
     * When enqueue fails, the download under currentRequest's id is looked up and passed to
     * handleDownloadStatus, which can resume, retry or re-enqueue it.
     */
    private void onEnqueueError(Error error) {
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        checkDownloadStatus();
    }

    /**
     * Builds the network line from a ListState: getPage() is divided by 1000 with integer
     * division, so 2500 gives "2kbps up - " followed by getFilter(), and a value of 0 or less
     * omits the number. When isVisible() is false the text turns red and reads "Network :
     * Disconnected".
     */
    private void updateNetworkSpeed(ListState data) {
        boolean visible = data.isVisible();
        String str = "";
        int page = data.getPage();
        if (page > 0) {
            int kbps = page / 1000;
            str += kbps + "";
        }

        str += "kbps up - " + data.getFilter();

        speedText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        if (!visible) {
            speedText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            str = "Disconnected";
        }

        speedText.setText("Network : " + str);
    }

    private List<MediaItem> offenceMediaList;
    private boolean offenceMediaLoaded;

    /**
     * Sets offenceMediaLoaded first, which unlocks updateViolationPendingUi, then shows the count
     * badge only for a non-empty list. Any exception is recorded and swallowed so the observer
     * callback does not throw.
     */
    private void updateGalleryCount() {
        try {
            offenceMediaLoaded = true;
            if (offenceMediaList != null) {
                dashGalleryHolder.setVisibility(View.VISIBLE);
                dashGalleryCountText.setText(getString(R.string.txt_points_display, offenceMediaList.size()));
                if (offenceMediaList.size() == 0) {
                    dashGalleryHolder.setVisibility(View.INVISIBLE);
                }
            } else {
                dashGalleryCountText.setText("0");
                dashGalleryHolder.setVisibility(View.INVISIBLE);
            }
            updateViolationPendingUi();
        } catch (Exception ex) {
            Logger.recordException(ex);
        }
    }

    /**
     * Set when onPendingOffenceCount sees a new value and cleared by onOffenceTableChanged, so one
     * changed count triggers one count reload.
     */
    boolean pendingOffenceChanged = false;

    @Override
    protected void onOffenceTableChanged(int tableId, int changeType) {
        super.onOffenceTableChanged(tableId, changeType);
        if (tableId == 1 && changeType == 2) {
            Logger.logError(TAG, "Pending Offence Changed " + pendingOffenceChanged);
            if (pendingOffenceChanged) {
                pendingOffenceChanged = false;
                loadDashboardCountsUser(false);
            }
        }
    }

    @Override
    protected void onActionTableChanged(int tableId, int changeType) {
        super.onActionTableChanged(tableId, changeType);
        if (tableId == 3 && changeType == 2) {
            Logger.logError(TAG, "Pending Action Changed " + actionCountChanged);
            if (actionCountChanged) {
                actionCountChanged = false;
                loadDashboardCountsUser(false);
            }
        }
    }

    /**
     * Called from refreshDashboardData; CONNECTIVITY_ACTION broadcasts then reach
     * connectivityReceiver until onPause or onDestroy removes it.
     */
    private void registerConnectivityReceiver() {
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * mediaDownloadedCount indexes offenceMediaItems for the next item; totalMediaCount is the
     * full attachment count, including files already on disk, shown as the denominator of the
     * pending message.
     */
    int mediaDownloadedCount = 0;
    int totalMediaCount = 0;

    /**
     * Current LiveData sources; each has this activity's observers removed before it is replaced,
     * so an earlier source stops feeding the screen.
     */
    private LiveData<List<MediaItem>> offenceMediaLiveData;
    private LiveData<List<DashboardCounts>> dashCountLiveData;
    DashboardCounts dashCount;

    /**
     * Removes every observer this activity placed on the gallery LiveData; used before
     * re-observing and in onDestroy.
     */
    private void removeOffenceMediaObserver() {
        try {
            if (offenceMediaLiveData != null) {
                offenceMediaLiveData.removeObservers(this);
                Logger.logError(TAG, "OFFENSE_MEDIA Removed Observers");
            }
        } catch (Exception ex) {
            Logger.recordException(ex);
        }
    }

    /**
     * Runs once a download is complete: renames the "_temp" file to its final name, moves one item
     * from pending to downloaded, then calls updateMediaPendingUi, which starts the next item or
     * resets the card when none remain.
     */
    private void renameCompletedFile() {
        File outputPath = FileUtils2.getMediaDirectory(context);
        String filename = currentMediaName + (currentMediaType.equals("PHOTO") ? ".jpg" : ".mp4") + "_temp";
        try {
            // drop the "_temp" suffix of the finished download
            String[] strings = filename.split("_temp$");
            // The new name is the filename without its trailing "_temp". For example, object id
            // "a1b2" gives "a1b2.jpg_temp", which becomes "a1b2.jpg". An object id that itself
            // contains an underscore keeps it.
            new File(outputPath.getAbsolutePath(), filename)
                    .renameTo(new File(outputPath.getAbsolutePath(), strings[0]));

            Logger.logError(TAG, "Fetch =>  FileName " + filename + " outputPath " + outputPath.getAbsolutePath());
            pendingMediaCount--;
            mediaDownloadedCount++;
            updateMediaPendingUi();
        } catch (Exception ignored) {
            Logger.logError("tag", ignored.getMessage());
        }
    }

    /**
     * On each connectivity broadcast, dashboard counts are reloaded while the device is connected;
     * a disconnect changes nothing here.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isConnected(context)) {
                if (roles.contains("AGENCY RESPONDER") || roles.contains("AGENCY SUPERVISOR")) {
                }
                loadDashboardCountsUser(false);
            }
        }
    };

    /**
     * Reached after permissions are granted; without a connection it shows the no-internet message
     * and the camera is not opened.
     */
    private void openCamera() {
        if (!NetworkUtil.isConnected(context))
            showNoInternet();
        else
            startActivity(AppCameraActivity.createIntent(context, openCameraFromDashboard));
    }

    /**
     * Requests camera, audio, storage and location permissions in one call; openCamera is called
     * only from onGranted, and a denial does nothing.
     */
    private void requestCameraPermissions() {

        permissionHelper.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Resume and retry act on currentRequest's id, so they need a request to exist before they
     * run.
     */
    private void resumeDownload() {
        Logger.logError(TAG, "Fetch => resumeDownload");
        fetch.resume(currentRequest.getId());
    }

    private void retryDownload() {
        Logger.logError(TAG, "Fetch => retryDownload");
        fetch.retry(currentRequest.getId());
    }

    /**
     * Maps a media type to a file extension: "PHOTO" gives jpg and any other type gives mp4.
     * mediaType must be non-null, because equals is called on it.
     */
    private String extensionFor(String mediaType) {
        if (mediaType.equals("PHOTO"))
            return "jpg";

        return "mp4";
    }

    @Override
    protected void onOffenceMediaLoaded(List<MediaAttachment> list) {
        super.onOffenceMediaLoaded(list);

        if (list != null) {
            offenceMediaItems = new ArrayList<>();
            mediaDownloadedCount = 0;
            pendingMediaCount = 0;

            totalMediaCount = list.size();

            for (int cnt = 0; cnt < list.size(); cnt++) {

                // Attachments without an object id have no file name and are skipped, yet still
                // count in totalMediaCount.
                if (list.get(cnt).getObjectId() == null || list.get(cnt).getObjectId().equals(""))
                    continue;

                if (extensionFor(list.get(cnt).getMediaType()) == null || extensionFor(list.get(cnt).getMediaType()).equals(""))
                    continue;

                // The media directory is created if missing; if it still does not exist, the
                // attachment is skipped without being queued.
                File outputPath = FileUtils2.getMediaDirectory(context);

                if (!outputPath.exists())
                    outputPath.mkdirs();

                if (outputPath.exists()) {

                    File localMedia = new File(outputPath.getAbsolutePath(), list.get(cnt).getObjectId() + "." + extensionFor(list.get(cnt).getMediaType()));

                    if (!localMedia.exists()) {

                        MediaAttachment mediaAttachment = new MediaAttachment(list.get(cnt).getOffenceId(), list.get(cnt).getMediaSrNo(), list.get(cnt).getMediaPath(),
                                list.get(cnt).getMediaExt(), list.get(cnt).getMediaType(), list.get(cnt).getObjectId());

                        offenceMediaItems.add(mediaAttachment);
                        pendingMediaCount++;
                    }
                }
            }
        } else {
            offenceMediaItems = new ArrayList<>();
            totalMediaCount = 0;
            pendingMediaCount = 0;
        }

        updateMediaPendingUi();
    }

    /**
     * Sets the header: the title is the username, plus " - " and the designation when one is
     * stored. With several roles, such as "REPORTER;RESPONDER", the subtitle brackets each one,
     * giving "[REPORTER] [RESPONDER] "; a single role is shown as is, and a null or empty role
     * string hides the subtitle.
     */
    private void updateRoleDisplay() {
        String userDisplay;
        if (SessionPrefs.getUserRole(context).equals("AGENCY RESPONDER") || SessionPrefs.getUserRole(context).equals("AGENCY SUPERVISOR")) {
            userDisplay = SessionPrefs.getUsername(context);
        } else {
            userDisplay = SessionPrefs.getUsername(context);
            SessionPrefs.getUserRole(context);
        }
        userDisplay = SessionPrefs.getUsername(context);

        String desg = SessionPrefs.getUserDesg(context);
        if (desg != null && desg.length() > 0) {
            userDisplay += " - " + desg;
        }

        String roles = SessionPrefs.getUserRole(context);
        if (roles != null && roles.length() > 0) {
            if (roles.contains(";")) {
                String[] rolesArray = roles.split(";");
                roles = "";

                for (String str : rolesArray) {
                    roles += ("[" + str + "] ");
                }
            }

            nameSubtitle.setVisibility(View.VISIBLE);
            nameSubtitle.setText(roles);
        } else {
            nameSubtitle.setVisibility(View.GONE);
        }

        boolean compressEnabled = ImageConfig.compressEnabled;

        nameTitle.setText(userDisplay);
    }

    /**
     * Asks Fetch for the download under currentRequest's id and hands the result to
     * handleDownloadStatus, which ignores a null download.
     */
    private void checkDownloadStatus() {
        Logger.logError(TAG, "Fetch => checkDownload");
        fetch.getDownload(currentRequest.getId(), download -> handleDownloadStatus(download));
    }

    /**
     * Used when Fetch reports the download completed: if the "_temp" file is present it is renamed
     * and the queue advances; if not, the Fetch record is deleted and the same item is enqueued
     * again so the file is fetched afresh.
     */
    private void checkDownloadedFile() {
        File outputPath = FileUtils2.getMediaDirectory(context);
        String filename = currentMediaName + (currentMediaType.equals("PHOTO") ? ".jpg" : ".mp4") + "_temp";
        Logger.logError(TAG, "Fetch => checkFile " + filename);
        if (new File(outputPath.getAbsolutePath(), filename).exists()) {
            Logger.logError(TAG, "Fetch => checkFile File Exists: " + currentRequest.getFile());

            renameCompletedFile();
        } else {
            Logger.logError(TAG, "Fetch => checkFile No File Exists: " + currentRequest.getFile());
            deleteAndReenqueue();
        }
    }

    /**
     * Deletes the Fetch download for the current item; onDeleteDone then enqueues currentMediaName
     * again with the same URL and type.
     */
    private void deleteAndReenqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + currentRequest.getFile());
        fetch.delete(currentRequest.getId(), download -> onDeleteDone(download), error -> logFetchDeleteError(error));
    }

    /**
     * Set when onPendingActionCount sees a new value and cleared by onActionTableChanged.
     */
    boolean actionCountChanged = false;

    @Override
    protected void onPendingActionCount(int pendingActionCount) {
        super.onPendingActionCount(pendingActionCount);

        if (actionPendingTotal != pendingActionCount) {
            shouldNotifyResponder = true;
            actionCountChanged = true;
        }

        actionPendingTotal = pendingActionCount;
        actionsLoaded = true;

        updateActionPendingUi();
    }

    /**
     * actionsLoaded stays false until the first count arrives, so updateActionPendingUi draws
     * nothing before then; shouldNotifyResponder starts true so the first update can reload the
     * responder list once.
     */
    int actionPendingTotal;
    boolean actionsLoaded;
    boolean shouldNotifyResponder = true;

    /**
     * Set by the first onPendingOffenceCount; updateViolationPendingUi waits for both this flag
     * and offenceMediaLoaded.
     */
    boolean violationsLoaded;

    @Override
    protected void onPendingOffenceCount(int pendingOffenceCount) {
        super.onPendingOffenceCount(pendingOffenceCount);

        if (pendingViolationCount != pendingOffenceCount) {
            pendingOffenceChanged = true;
        }

        pendingViolationCount = pendingOffenceCount;
        violationsLoaded = true;

        updateViolationPendingUi();
    }

    @Override
    protected void onDownloadUpdate(int downloadId, Status status, int progress, long totalBytes, long downloadedBytes, long etaInMillis) {
        super.onDownloadUpdate(downloadId, status, progress, totalBytes, downloadedBytes, etaInMillis);

        if (currentRequest == null || currentRequest.getId() != downloadId)
            return;

        try {
            Logger.logError(TAG, "Fetch => RequestId: " + currentRequest.getId() + ", DownloadId: " + downloadId);
            Logger.logError(TAG, "Fetch => totalBytes: " + totalBytes + ", DownloadedBytes: " + downloadedBytes + ", etaInMillis: " + etaInMillis);
            Logger.logError(TAG, "Fetch => Id: " + downloadId + " Status: " + status.name() + " Prog: " + progress);

            downloadPercent = progress;

            // Any event for the current item shows the progress bar and percent and hides the
            // retry icon; showMediaError reverses this on FAILED.
            mediaProgressBar.setVisibility(View.VISIBLE);
            progressPercentText.setVisibility(View.VISIBLE);
            retryImage.setVisibility(View.GONE);

            switch (status) {
                case QUEUED:
                    Logger.logError(TAG, "Fetch => Request Queued");
                    if (!NetworkUtil.isConnected(context)) {
                        Logger.logError(TAG, "Fetch => Request Queued. No Network");
                        updateMediaPendingUi();
                    }
                    return;
                case ADDED:
                    Logger.logError(TAG, "Fetch => Request Added");
                    return;
                case DOWNLOADING:
                    Logger.logError(TAG, "Fetch => Request Downloading");
                    progressPercentText.setText(downloadPercent + "%");
                    return;
                case COMPLETED:
                    Logger.logError(TAG, "Fetch => Request Completed");
                    renameCompletedFile();
                    return;
                case FAILED:
                    Logger.logError(TAG, "Fetch => Request Failed");
                    showMediaError("Please check your internet connection.");
                    return;
                case PAUSED:
                    Logger.logError(TAG, "Fetch => Request Paused");
                    break;
                default:
                    break;
            }

            Logger.logError(TAG, "Fetch => Request Status Unknown");
        } catch (Exception ex) {
            Logger.recordException(ex);
            return;
        }

        // Exceptions from the status check are swallowed, leaving the download in whatever state
        // it is.
        try {
            checkDownloadStatus();
        } catch (Exception ignored) {

        }
    }

    /**
     * Draws the pending-actions card: 1 pending reads "1 Action pending to be uploaded.", 3 reads
     * "3 Actions pending to be uploaded.", with an offline note when disconnected. At 0 it says
     * "All Actions submitted" and hides the card after 3 seconds. For an agency responder,
     * loadDashboardList(true) runs at most once per change of the count, because
     * shouldNotifyResponder is cleared here and set again only in onPendingActionCount.
     */
    private void updateActionPendingUi() {
        if (!actionsLoaded)
            return;

        String message;
        if (actionPendingTotal != 0) {
            message = actionPendingTotal + ((actionPendingTotal == 1) ? " Action pending to be uploaded." : " Actions pending to be uploaded.");
            if (!NetworkUtil.isConnected(context)) {
                message += "\nSubmission will continue after connecting to the internet";

                if (roles.contains("AGENCY RESPONDER") && shouldNotifyResponder) {
                    shouldNotifyResponder = false;
                    loadDashboardList(true);
                }
            }

            pendingUploadHolder.setVisibility(View.VISIBLE);
        } else {
            message = "All Actions submitted";
        }

        if (actionPendingTotal == 0) {
            new Handler().postDelayed(() -> hidePendingUploadHolderLater(), 3000);

            if (roles.contains("AGENCY RESPONDER") && shouldNotifyResponder) {
                shouldNotifyResponder = false;
                loadDashboardList(true);
            }
        }

        actionUploadPendingText.setText(message);
    }

    /**
     * Central step of the media queue. With items pending it shows "pending/total" and then
     * reports no connection, waits while actions are still pending upload, or starts the next item
     * through downloadNextMedia. With nothing pending it clears the queue, the current item and
     * the counters, and hides the card, progress bar, percent and retry icon. renameCompletedFile
     * and the retry icon both come back here, which is how the queue moves item by item.
     */
    private void updateMediaPendingUi() {
        String message;
        if (pendingMediaCount > 0) {
            message = pendingMediaCount + "/" + totalMediaCount +
                    ((pendingMediaCount == 1) ? " media file pending to be downloaded." : " media files pending to be downloaded.");

            if (!NetworkUtil.isConnected(context)) {
                message += "\nSubmission will continue after connecting to the internet";

                showMediaError("No internet connectivity");
            } else {
                // Pending action uploads take priority; downloads start again when this method is
                // next called, such as from the retry icon, a new media load or a finished item.
                if (actionPendingTotal > 0) {
                    message += "\nSubmission will continue after uploading the pending data";
                } else {
                    downloadNextMedia();
                }
            }

            pendingMediaHolder.setVisibility(View.VISIBLE);
        } else {
            offenceMediaItems = null;

            downloadPercent = 0;

            currentMediaName = "";
            currentMediaType = "";
            currentMediaUrl = "";
            mediaDownloadedCount = 0;

            message = "All media files downloaded";

            pendingMediaCount = 0;
            totalMediaCount = 0;

            pendingMediaHolder.setVisibility(View.GONE);
            mediaProgressBar.setVisibility(View.GONE);
            progressPercentText.setVisibility(View.GONE);
            progressPercentText.setText(downloadPercent + "%");
            retryImage.setVisibility(View.GONE);
        }
        pendingMediaText.setText(message);
    }

    /**
     * Draws the pending-violations card once both the violation count and the gallery list have
     * arrived. For example, 0 pending with 120 gallery items gives "All Violations submitted" plus
     * the limit warning and the card stays up; 0 pending with 20 items hides it after 3 seconds.
     * With pending items the card is shown, with an offline note when disconnected.
     */
    private void updateViolationPendingUi() {
        if (!offenceMediaLoaded)
            return;

        if (!violationsLoaded)
            return;

        String message;
        if (pendingViolationCount != 0) {
            message = pendingViolationCount + ((pendingViolationCount == 1) ? " Violation pending to be uploaded." : " Violations pending to be uploaded.");
            if (!NetworkUtil.isConnected(context))
                message += "\nSubmission will continue after connecting to the internet";

            pendingMessageCard.setVisibility(View.VISIBLE);
        } else {
            message = "All Violations submitted";
        }

        // At 100 or more captured items the warning is appended whatever the pending count, and
        // the delayed hide is not scheduled.
        if (offenceMediaCount >= 100) {
            pendingMessageCard.setVisibility(View.VISIBLE);
            message += "\nWarning: Limit Reached. In order to continue taking pictures you will have to submit/delete captured offence images from the App gallery.";
        } else {
            if (pendingViolationCount == 0) {
                new Handler().postDelayed(() -> hidePendingMessageHolderLater(), 3000);
            }
        }

        pendingMessageText.setText(message);
    }

    /**
     * Processes the queue item at index mediaDownloadedCount, after resetting the progress widgets
     * to 0%. An item whose final file already exists counts as done and control returns to
     * updateMediaPendingUi for the next one; otherwise it goes to Fetch. Once the index reaches
     * the queue size, updateMediaPendingUi runs again to reset the card. Exceptions are swallowed,
     * which stops the chain until updateMediaPendingUi is called again.
     */
    private void downloadNextMedia() {
        try {
            if (offenceMediaItems == null || offenceMediaItems.size() <= 0)
                return;

            Logger.logError(TAG, "offenceMediaItem size: " + offenceMediaItems.size());

            if (mediaDownloadedCount >= offenceMediaItems.size()) {
                updateMediaPendingUi();

                return;
            }

            Logger.logError(TAG, "mediaCnt: " + mediaDownloadedCount + ", offenceMediaItem size: " + offenceMediaItems.size());

            currentMediaName = "";
            currentMediaType = "";
            downloadPercent = 0;

            mediaProgressBar.setVisibility(View.VISIBLE);
            progressPercentText.setVisibility(View.VISIBLE);
            progressPercentText.setText(downloadPercent + "%");
            retryImage.setVisibility(View.GONE);

            currentMediaName = offenceMediaItems.get(mediaDownloadedCount).getObjectId();
            currentMediaType = offenceMediaItems.get(mediaDownloadedCount).getMediaType();
            currentMediaUrl = offenceMediaItems.get(mediaDownloadedCount).getMediaPath();

            File outputPath = FileUtils2.getMediaDirectory(context);

            if (!outputPath.exists())
                outputPath.mkdirs();

            File outputFile = new File(outputPath.getAbsolutePath(), currentMediaName + "." + extensionFor(currentMediaType));

            Logger.logError(TAG, "File: " + outputFile.getAbsolutePath());
            if (outputFile.exists()) {
                Logger.logError(TAG, "outputFile ");

                pendingMediaCount--;
                mediaDownloadedCount++;
                updateMediaPendingUi();
            } else {
                enqueueDownload(currentMediaName, currentMediaUrl, currentMediaType);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reloads counts, syncs server time and links the device on every run. loadViolationMaster and
     * loadSentinel run only while AppStatusPrefs reports the profile as not updated; the flag is
     * set first, so they run once until something clears it. The connectivity receiver registered
     * here is the one unregistered in onPause.
     */
    private void refreshDashboardData() {
        Logger.logError(TAG, "onResume: Userole" + SessionPrefs.getUserRole(context));

        loadDashboardCountsUser(false);

        syncServerTime();
        linkDevice();

        Logger.logError(TAG, "Check " + SessionPrefs.getUserDtlReqYn(context) + " " + SessionPrefs.getProfileCompYn(context) + " " + SessionPrefs.getLockedYn(context));

        if (!AppStatusPrefs.getProfileUpdated(context)) {
            AppStatusPrefs.setProfileUpdated(context, true);

            loadViolationMaster(false);
            loadSentinel(false);
        }

        registerConnectivityReceiver();

        if (roles.contains("AGENCY RESPONDER") || roles.contains("AGENCY SUPERVISOR")) {
        }

    }

    /**
     * Replaces any earlier observer, then watches the stored counts for the user id from
     * SessionPrefs. Each non-empty emission takes the first row's getPendingClose() as
     * actionPendingCountValue and animates it into bsActionPendingCount; null or empty emissions
     * are ignored.
     */
    private void observeDashboardCounts(String agencyTotorc_agencyUserId) {
        if (dashCountLiveData != null) {
            dashCountLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed DashCnt Observers");
        }
        dashCountLiveData = mediaTypeModel.loadCounts(SessionPrefs.getUserId(context));
        dashCountLiveData.observe(this, new Observer<List<DashboardCounts>>() {
            @Override
            public void onChanged(List<DashboardCounts> dashboardCounts) {
                if (dashboardCounts == null || dashboardCounts.size() == 0)
                    return;

                Logger.logError("test", "## bspend count" + dashboardCounts.get(0).getPendingClose());
                dashCount = dashboardCounts.get(0);
                actionPendingCountValue = dashCount.getPendingClose();
                animateCounter(0, actionPendingCountValue, bsActionPendingCount);
            }
        });
    }

    @Override
    protected void onComplianceTasksLoaded(List<ServiceDetail> list) {
        super.onComplianceTasksLoaded(list);

        if (list != null && list.size() > 0) {
            DialogHelper.showConfirmSelectionDialog(context, "Do you want to sync the compliance data ?", new DialogHelper.DialogCallback() {
                @Override
                public void onNegative() {
                    super.onNegative();

                    refreshDashboardData();
                }

                @Override
                public void onPositiveWithDialog(AlertDialog dialog) {
                    super.onPositiveWithDialog(dialog);

                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - lastDialogClickTime < 1000) return;

                    lastDialogClickTime = SystemClock.elapsedRealtime();

                    // Offline, the dialog stays open so the user can connect and tap again.
                    if (!NetworkUtil.isConnected(context)) {
                        ToastUtils.showToast(context, "Please check your internet connection and proceed");
                        return;
                    }

                    dialog.dismiss();

                    Intent intent = new Intent(DashboardActivity.this, ComplianceDashboard.class);
                    startActivity(intent);
                }
            });
        } else {
            refreshDashboardData();
        }
    }

    @Override
    protected void onSpeedEvent(ListState data) {
        super.onSpeedEvent(data);

        runOnUiThread(() -> updateNetworkSpeed(data));
    }

    /**
     * Toolbar navigation opens the drawer and the first menu item opens the notification list.
     */
    private void setupToolbarListener() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                openDrawer();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();

                startActivity(NotificationListActivity.newIntent(context));
            }
        });
    }

    /**
     * Re-observes the gallery media LiveData from offenceMediaModel; earlier observers are removed
     * first so only one feeds onOffenceMediaChanged.
     */
    public void observeOffenceMedia() {
        removeOffenceMediaObserver();
        offenceMediaLiveData = offenceMediaModel.getMediaList(context);
        offenceMediaLiveData.observe(this, list -> onOffenceMediaChanged(list));
    }

    /**
     * Shows the retry icon in place of the progress widgets and toasts the message; tapping the
     * icon goes back through updateMediaPendingUi when connected.
     */
    public void showMediaError(String s) {
        mediaProgressBar.setVisibility(View.GONE);
        progressPercentText.setVisibility(View.GONE);
        retryImage.setVisibility(View.VISIBLE);
        ToastUtils.showToast(context, s);
    }

    /**
     * Recovers a download from its Fetch record: COMPLETED checks for the "_temp" file, QUEUED and
     * PAUSED are resumed, CANCELLED and FAILED are retried. Any other status, or a null download,
     * is left alone.
     */
    private void handleDownloadStatus(Download download) {
        if (download != null) {
            Logger.logError(TAG, "Fetch => checkDownload " + download.getStatus().name());
            if (download.getStatus() == Status.COMPLETED) {
                Logger.logError(TAG, "Fetch => Download completed");
                checkDownloadedFile();
            } else if (download.getStatus() == Status.QUEUED) {
                Logger.logError(TAG, "Fetch => Download queued");
                resumeDownload();
            } else if (download.getStatus() == Status.PAUSED) {
                Logger.logError(TAG, "Fetch => Download resumed");
                resumeDownload();
            } else if (download.getStatus() == Status.CANCELLED || download.getStatus() == Status.FAILED) {
                Logger.logError(TAG, "Fetch => Download retry");
                retryDownload();
            }
        }
    }

    /**
     * The delete finished, so the current item is enqueued again under a new Request.
     */
    private void onDeleteDone(Download download) {
        Logger.logError(TAG, "Fetch => delete done: " + download.getStatus());
        enqueueDownload(currentMediaName, currentMediaUrl, currentMediaType);
    }

    /**
     * Saves into the media directory as objectId.jpg for "PHOTO" or objectId.mp4 otherwise, with
     * "_temp" appended, e.g. ".../a1b2.jpg_temp", so a partial file never carries the name
     * onOffenceMediaLoaded and downloadNextMedia check as finished. DO_NOT_ENQUEUE_IF_EXISTING
     * asks Fetch not to enqueue when a download already exists; a refused enqueue reaches
     * onEnqueueError and its status check.
     */
    private void enqueueDownload(String name, String url, String type) {
        Logger.logError(TAG, "Fetch => enqueueDownload");

        File outputPath = FileUtils2.getMediaDirectory(context);

        if (!outputPath.exists())
            outputPath.mkdirs();

        String filename = type.equals("PHOTO") ? new File(outputPath.getAbsolutePath(), name + ".jpg").getAbsolutePath()
                : new File(outputPath.getAbsolutePath(), name + ".mp4").getAbsolutePath();

        filename += "_temp";

        Logger.logError(TAG, "MediaType " + type);
        Logger.logError(TAG, "Url " + url);
        Logger.logError(TAG, "Save Path " + filename);

        // currentRequest is replaced before enqueueing, so progress events for the new id pass the
        // filter in onDownloadUpdate.
        currentRequest = new Request(url, filename);
        currentRequest.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);

        fetch.enqueue(currentRequest, request -> onRequestUpdated(request), error -> onEnqueueError(error));
    }

    @Override
    protected void onCountsLoaded(List<DashboardCounts> list) {
        super.onCountsLoaded(list);

        if (list != null && list.size() != 0) {
            DashboardCounts dashboardCounts = list.get(0);
            reportedTotal = dashboardCounts.getOffenceList();
            actionPendingCountValue = dashboardCounts.getPendingClose();
            actionClosedTotal = dashboardCounts.getClosed();
            pendingConfirmationTotal = dashboardCounts.getPendingConfirm();
            resolvedTotal = dashboardCounts.getResolved();
            pendingClosedTotal = dashboardCounts.getPendingAll();
            rsPendingTotal = dashboardCounts.getSlotPending();
            rsResolvedTotal = dashboardCounts.getSlotResolved();
            bsPendingTotal = dashboardCounts.getAllBsPending();
            bsResolvedTotal = dashboardCounts.getAllBsResolved();
            agencyReportedTotal = dashboardCounts.getAllReported();
            bsEscalatedTotal = dashboardCounts.getAllBsEscalated();

            Logger.logError("##test", "reported count:" + dashboardCounts.getOffenceList());

            // The role string is also kept in the shared BaseActivity field for other screens.
            BaseActivity.userServiceString = SessionPrefs.getUserRole(context);

            // Roles are split on ";" and matched whole. "AGENCY RESPONDER;REPORTER" gives two
            // entries, and contains("RESPONDER") is false for it. Arrays.asList gives a fixed-size
            // list, so roles must be replaced, not added to.
            roles = Arrays.asList(BaseActivity.userServiceString.split(";"));
            Logger.logError("##rolelist", "size" + roles.size());
            if (roles.contains("AGENCY SUPERVISOR")) {

                animateCounter(0, dashboardCounts.getAllReported(), reportedTillDateCount);
                animateCounter(0, dashboardCounts.getAllBsPending(), bsActionPendingCount);
                animateCounter(0, dashboardCounts.getAllBsResolved(), bsResolvedCountText);
                animateCounter(0, dashboardCounts.getSlotPending(), rsActionPendingCount);
                animateCounter(0, dashboardCounts.getSlotResolved(), rsActionClosedCount);
                return;

            } else if (roles.contains("AGENCY RESPONDER")) {

                animateCounter(0, dashboardCounts.getOffenceList(), reportedTillDateCount);
                animateCounter(0, dashboardCounts.getClosed(), bsResolvedCountText);
                animateCounter(0, dashboardCounts.getAllBsEscalated(), bsEscalatedCountText);

                // The agency responder counts are saved through mediaTypeModel before
                // observeDashboardCounts below reads counts back by user id.
                mediaTypeModel.save(list);
            } else {
                animateCounter(0, dashboardCounts.getOffenceList(), reportedTillDateCount);
                animateCounter(0, dashboardCounts.getPendingClose(), actionPendingCount);
                animateCounter(0, dashboardCounts.getClosed(), actionClosedCount);
                animateCounter(0, dashboardCounts.getPendingConfirm(), pendingConfirmationCount);
                animateCounter(0, dashboardCounts.getResolved(), resolvedConfirmationCount);
                animateCounter(0, dashboardCounts.getPendingAll(), pendingClosedConfirmationCount);
                return;
            }
        }

        observeDashboardCounts("");
    }

    /**
     * If the session is no longer logged in, the login screen opens and finishAffinity closes this
     * activity and those below it in the task.
     */
    private void logoutIfSessionInvalid() {
        if (!SessionPrefs.getLoggedIn(context)) {
            startActivity(LoginActivity.getStartIntent(context));
            finishAffinity();
        }
    }

    /**
     * Number of cameras on the device; 0 makes the dashboard camera tile show "This feature
     * requires Camera" instead of asking for permissions.
     */
    public int getCameraCount() {
        // falls back to the legacy camera API when the camera service cannot be queried
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException ex) {
            return Camera.getNumberOfCameras();
        }
    }

    @Override
    protected void onDashboardItemsLoaded(List<HomeData> items) {
        super.onDashboardItemsLoaded(items);
        try {
            if (items != null && items.size() != 0) {

                if (items.get(0).getOffCountList() != null) {
                    dashboardModel.save(items.get(0).getOffCountList());

                    if (items.get(0).getListDisplay() != null) {
                        Logger.logError(TAG, "data list size##" + items.get(0).getListDisplay().size());

                        List<OffenseReport> list = new ArrayList<>();
                        List<ViolationEntry> violations = new ArrayList<>();
                        List<MediaAttachment> mediaDetails = new ArrayList<>();
                        List<ActionRecord> actionHistory = new ArrayList<>();

                        for (int cnt = 0; cnt < items.get(0).getListDisplay().size(); cnt++) {
                            list.add(items.get(0).getListDisplay().get(cnt));

                            if (items.get(0).getListDisplay().get(cnt).getViolationDetails() != null)
                                for (int i = 0; i < items.get(0).getListDisplay().get(cnt).getViolationDetails().size(); i++) {

                                    violations.add(items.get(0).getListDisplay().get(cnt).getViolationDetails().get(i));
                                }

                            if (items.get(0).getListDisplay().get(cnt).getMediaDetails() != null)
                                for (int i = 0; i < items.get(0).getListDisplay().get(cnt).getMediaDetails().size(); i++) {

                                    mediaDetails.add(items.get(0).getListDisplay().get(cnt).getMediaDetails().get(i));
                                }
                            if (items.get(0).getListDisplay().get(cnt).getHistory() != null)
                                for (int i = 0; i < items.get(0).getListDisplay().get(cnt).getHistory().size(); i++) {

                                    actionHistory.add(items.get(0).getListDisplay().get(cnt).getHistory().get(i));
                                }
                        }

                        offenceDetailModel.save(list);
                        violationDetailModel.save(violations);
                        mediaModel.save(mediaDetails);
                        responderActionModel.save(actionHistory);
                    } else {
                        offenceDetailModel.clear();
                        violationDetailModel.clear();
                        mediaModel.clear();
                        responderActionModel.clear();
                    }
                } else {
                    dashboardModel.clear();
                }
            }
            observeMediaList();
        } catch (NullPointerException npe) {
            System.err.println("Null pointer exception");
        }
    }

    @Override
    protected void onAutoTimeStatus(boolean enabled, String formattedDate) {
        super.onAutoTimeStatus(enabled, formattedDate);
        if (enabled) {
            DialogHelper.showAutoTimeDialog(context, formattedDate, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    try {
                        // Starting the date settings can throw when no activity handles the
                        // intent; the message is then shown as a toast.
                        DashboardActivity.this.startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                    } catch (Exception ex) {
                        ToastUtils.showToast(context, "" + ex.getLocalizedMessage());
                    }
                }
            });
        } else {
            logoutIfSessionInvalid();
            checkTasksSubmission();
        }
    }

    @Override
    protected void onSubmitFinished() {
        super.onSubmitFinished();

        updateRoleDisplay();


        loadUserProfile();

    }

    @Override
    public void onSettingsResult(boolean isGpsEnabled) {
        super.onSettingsResult(isGpsEnabled);
        if (isGpsEnabled) {
            cancelListening();
            startActivity(AppCameraActivity.createIntent(context, openCameraFromDashboard));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        String strListType = null;

        switch (v.getId()) {
            case R.id.approved_offence:
                // approved_offence opens the beachList PendingListActivity, while pending_offence
                // opens the list package's PendingListActivity, named in full because the two
                // classes share a name.
                startActivity(PendingListActivity.createIntent(context));
                break;
            case R.id.pending_offence:
                startActivity(com.welmeria.tougoaonline.activity.beach.list.PendingListActivity.newIntent(context));
                break;
            case R.id.reported_offence:
                // Agency supervisors and wardens are gated on the agency-wide reported total,
                // everyone else on their own reported total; both open the same list.
                if (roles.contains("AGENCY SUPERVISOR") || roles.contains("AGENCY WARDEN")) {
                    if (agencyReportedTotal == null || agencyReportedTotal == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(ReportedListActivity.createIntent(context));
                    }

                } else {
                    if (reportedTotal == null || reportedTotal == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(ReportedListActivity.createIntent(context));
                    }
                }
                break;
            case R.id.rejected_offence:
                startActivity(RejectListActivity.newIntent(context));
                break;
            case R.id.pending_confirmation:
                Logger.logError(TAG, "pending_confirmation: " + pendingConfirmationTotal);
                if (pendingConfirmationTotal == null || pendingConfirmationTotal == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "r_pendconf";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;
            case R.id.resolved:

                if (resolvedTotal == null || resolvedTotal == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "r_resolved";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;
            case R.id.confirmation_pending_closed:

                if (pendingClosedTotal == null || pendingClosedTotal == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "r_pendall";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;
            case R.id.action_pending:
                if (actionPendingCountValue == null || actionPendingCountValue == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "r_pendclose";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;
            case R.id.action_closed:

                if (actionClosedTotal == null || actionClosedTotal == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "r_closed";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;
            case R.id.dash_camera:
                // The flag is set before the permission request so openCamera and onSettingsResult
                // pass it on.
                openCameraFromDashboard = true;
                if (getCameraCount() != 0) {
                    requestCameraPermissions();
                } else {
                    ToastUtils.showToast(context, "This feature requires Camera");
                }
                break;
            case R.id.dash_gallery:
                startActivity(OffenceMediaGalleryActivity.createIntent(context));
                break;
            case R.id.report_offence:
                // This card opens the camera directly, without the permission request or
                // connection check of the camera tile.
                openCameraFromDashboard = false;
                intent = AppCameraActivity.createIntent(context, false);
                startActivity(intent);
                break;
            case R.id.score_holder:
                startActivity(ApprovedListActivity.newIntent(context));
                break;
            case R.id.rs_action_pending:

                if (rsPendingTotal == null || rsPendingTotal == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "rs_pending";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;
            case R.id.rs_action_resolved:

                if (rsResolvedTotal == null || rsResolvedTotal == 0) {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                    strListType = "rs_resolved";
                    intent.putExtra("listType", strListType);
                    intent.putExtra("mode", "online");
                    startActivity(intent);
                }
                break;

            case R.id.bs_action_pending:
                // Roles are re-read here in case the cached roles is stale. An agency responder
                // gets the offline list with CLEAR_TOP, and this dashboard finishes. Every other
                // path falls through to the shared putExtra and startActivity below.
                BaseActivity.userServiceString = SessionPrefs.getUserRole(context);
                roles = Arrays.asList(BaseActivity.userServiceString.split(";"));

                if (roles.contains("AGENCY SUPERVISOR") || roles.contains("AGENCY WARDEN")) {
                    if (bsPendingTotal == null || bsPendingTotal == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                        strListType = "all_bspend";
                    }
                } else {
                    if (actionPendingCountValue == null || actionPendingCountValue == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (roles.contains("AGENCY RESPONDER")) {
                        intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                        strListType = "r_pendclose";
                        intent.putExtra("listType", strListType);
                        intent.putExtra("mode", "Offline");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    } else {
                        intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                        strListType = "r_pendclose";
                    }

                }

                // Shared tail for the supervisor and non-responder branches above; intent is set
                // whenever it is reached, because the empty-count paths break first.
                intent.putExtra("listType", strListType);
                intent.putExtra("mode", "online");
                startActivity(intent);
                break;
            case R.id.bs_action_escalated:
                // Only agency responders can open the escalated list; other roles get the toast in
                // every case.
                if (roles.contains("AGENCY RESPONDER")) {
                    if (bsEscalatedTotal == null || bsEscalatedTotal == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                        strListType = "all_bsescalated";
                        intent.putExtra("listType", strListType);
                        intent.putExtra("mode", "online");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bs_action_resolved:
                // Supervisors and wardens see all resolved items; other roles see their own closed
                // items, gated by actionClosedTotal.
                if (roles.contains("AGENCY SUPERVISOR") || roles.contains("AGENCY WARDEN")) {
                    if (bsResolvedTotal == null || bsResolvedTotal == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                        strListType = "all_bsresolved";
                        intent.putExtra("listType", strListType);
                        intent.putExtra("mode", "online");
                        startActivity(intent);
                    }

                } else {
                    if (actionClosedTotal == null || actionClosedTotal == 0) {
                        Toast.makeText(context, "No Records found", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(DashboardActivity.this, PendingListActivity.class);
                        strListType = "r_closed";
                        intent.putExtra("listType", strListType);
                        intent.putExtra("mode", "online");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.report_compliance:
                intent = new Intent(DashboardActivity.this, ComplianceDashboard.class);
                startActivity(intent);
                break;
            case R.id.cdView_register:
                intent = new Intent(DashboardActivity.this, RegisterUserActivity.class);
                startActivity(intent);
                break;
            case R.id.imgVw_retry:
                // The retry icon restarts the media queue through updateMediaPendingUi only when
                // connected; offline it keeps the retry icon and toasts again.
                if (!NetworkUtil.isConnected(context)) {
                    showMediaError("No internet connection.");
                } else {
                    updateMediaPendingUi();
                }
                break;
            case R.id.speedDisplayText:
                startActivity(SpeedActivity.createIntent(context));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_dashboard);

        bindViews();
        updateRoleDisplay();

        onDataRefresh();

        observeOffenceMedia();

        permissionHelper = new PermissionHelper(this);

        Logger.logError("##roles", "" + BaseActivity.userServiceString);
        Logger.logError(TAG, "oncreate:" + BaseActivity.userServiceString);
        speedText.setText("Checking...");

        speedText.setOnClickListener(this);
    }

    /**
     * Looks up every view, then shows the sections for each role in the ";"-separated role string.
     * Roles match whole entries and several can apply: "REPORTER;WARDEN" shows the reported,
     * report-offence, confirmation and compliance sections. pendingMessageCardAlt is the same view
     * as pendingMessageCard, so reporters start with the pending-violation card visible.
     */
    private void bindViews() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar);
        (appVersionText = (TextView) findViewById(R.id.appVersion)).setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));
        pendingMessageCard = (CardView) findViewById(R.id.pending_message_holder);

        pendingMessageText = (TextView) findViewById(R.id.pending_message);

        nameTitle = (TextView) findViewById(R.id.name_big_title);
        nameSubtitle = (TextView) findViewById(R.id.namesub_big_title);
        scoreValue = (TextView) findViewById(R.id.score_value);
        scoreCompareValue = (TextView) findViewById(R.id.score_compare_value);
        reportedTillDateCount = (TextView) findViewById(R.id.reported_offence_tiilldate_count);
        actionPendingCount = (TextView) findViewById(R.id.action_pending_count);
        actionClosedCount = (TextView) findViewById(R.id.action_closed_count);

        pendingConfirmationCount = (TextView) findViewById(R.id.pending_confirmation_count);
        resolvedConfirmationCount = (TextView) findViewById(R.id.resolved_confirmation_count);
        pendingClosedConfirmationCount = (TextView) findViewById(R.id.pending_closed_confirmation_count);

        bsActionPendingCount = (TextView) findViewById(R.id.bs_action_pending_count);
        bsResolvedCountText = (TextView) findViewById(R.id.bs_resolved_count);
        bsEscalatedCountText = (TextView) findViewById(R.id.bs_action_escalated_count);

        reportComplianceCard = (CardView) findViewById(R.id.report_compliance);
        bsEscalatedCard = (CardView) findViewById(R.id.bs_action_escalated);

        rsActionPendingCount = (TextView) findViewById(R.id.rs_action_pending_count);
        rsActionClosedCount = (TextView) findViewById(R.id.rs_action_closed_count);

        dashGalleryHolder = (RelativeLayout) findViewById(R.id.dash_gallery_count_holder);
        dashGalleryCountText = (TextView) findViewById(R.id.dash_gallery_count);

        reportedLayout = (LinearLayout) findViewById(R.id.layout_reported);
        actionLayout = (LinearLayout) findViewById(R.id.layout_action);
        confirmationLayout = (LinearLayout) findViewById(R.id.layout_confirmation);
        registerLayout = (LinearLayout) findViewById(R.id.layout_register);
        beachSupervisorLayout = (LinearLayout) findViewById(R.id.layout_beachsupervisor_action);
        regionalSupervisorLayout = (LinearLayout) findViewById(R.id.layout_regionalsuervisor_action);
        escalatedLayout = (LinearLayout) findViewById(R.id.layout_action_escalated);

        reportedText = (TextView) findViewById(R.id.txtReported);
        actionText = (TextView) findViewById(R.id.txtAction);
        confirmationText = (TextView) findViewById(R.id.txt_confirmation);
        beachSupActionText = (TextView) findViewById(R.id.txtBeachSupAction);
        regionalSupActionText = (TextView) findViewById(R.id.txtRegionalSupAction);
        reportOffenceCard = (CardView) findViewById(R.id.report_offence);
        pendingMessageCardAlt = (CardView) findViewById(R.id.pending_message_holder);

        pendingUploadHolder = (CardView) findViewById(R.id.pending_upload_holder);
        actionUploadPendingText = (TextView) findViewById(R.id.action_upload_pending);

        pendingMediaHolder = (CardView) findViewById(R.id.pending_media_holder);
        pendingMediaText = (TextView) findViewById(R.id.pending_media);
        mediaProgressBar = (ProgressBar) findViewById(R.id.mediaProgress);
        progressPercentText = (TextView) findViewById(R.id.progressPercent);

        retryImage = (ImageView) findViewById(R.id.imgVw_retry);

        speedText = (TextView) findViewById(R.id.speedDisplayText);

        Logger.logError(TAG, "onResume: Userole" + SessionPrefs.getUserRole(context));

        // The stored role string must be non-null, since split is called on it; each ";"-separated
        // part becomes one entry.
        roles = Arrays.asList((SessionPrefs.getUserRole(context)).split(";"));
        Logger.logError("##rolelist", "size" + roles.size());
        if (roles.contains("REPORTER")) {
            Logger.logError("##rolelist", "contains REPORTER");
            reportedLayout.setVisibility(View.VISIBLE);
            reportedText.setVisibility(View.VISIBLE);
            reportOffenceCard.setVisibility(View.VISIBLE);
            pendingMessageCardAlt.setVisibility(View.VISIBLE);
        }

        if (roles.contains("RESPONDER")) {
            Logger.logError("##rolelist", "contains RESPONDER");
            actionLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
        }

        if (roles.contains("SUPERVISOR") || roles.contains("WARDEN")) {
            Logger.logError("##rolelist", "contains SUPERVISOR");
            confirmationLayout.setVisibility(View.VISIBLE);
            confirmationText.setVisibility(View.VISIBLE);
        }

        if (roles.contains("WARDEN")) {
            Logger.logError("##rolelist", "contains WARDEN");
            reportComplianceCard.setVisibility(View.VISIBLE);
        }

        if (roles.contains("ADMIN")) {
            Logger.logError("##rolelist", "contains ADMIN");
            registerLayout.setVisibility(View.VISIBLE);
        }

        if (roles.contains("AGENCY RESPONDER")) {
            beachSupActionText.setVisibility(View.VISIBLE);
            beachSupervisorLayout.setVisibility(View.VISIBLE);
            reportComplianceCard.setVisibility(View.VISIBLE);
            escalatedLayout.setVisibility(View.GONE);
        }

        if (roles.contains("AGENCY SUPERVISOR")) {
            beachSupActionText.setVisibility(View.VISIBLE);
            beachSupervisorLayout.setVisibility(View.VISIBLE);
            regionalSupActionText.setVisibility(View.VISIBLE);
            regionalSupervisorLayout.setVisibility(View.VISIBLE);
            reportedLayout.setVisibility(View.VISIBLE);
            reportedText.setVisibility(View.VISIBLE);
            reportComplianceCard.setVisibility(View.VISIBLE);
        }

        if (roles.contains("AGENCY WARDEN")) {
            beachSupActionText.setVisibility(View.VISIBLE);
            beachSupervisorLayout.setVisibility(View.VISIBLE);
            regionalSupActionText.setVisibility(View.VISIBLE);
            regionalSupervisorLayout.setVisibility(View.VISIBLE);
            reportedLayout.setVisibility(View.VISIBLE);
            reportedText.setVisibility(View.VISIBLE);
        }

        showProgress(false);

        setupToolbarListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterConnectivityReceiver();

        removeOffenceMediaObserver();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, as
     * on the onDestroy call after onPause or when refreshDashboardData never ran; that case is
     * only recorded.
     */
    protected void unregisterConnectivityReceiver() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException ex) {
            Logger.recordException(ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterConnectivityReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Every return to the dashboard re-runs the auto-time check through checkAutoTimeSettings.
        super.onResume();
        Logger.logError("##test", "onResume");
        checkAutoTimeSettings(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
