/*
 * Shows one offence report, fetched by id either online or offline, and lets the signed-in user
 * act on it by attaching a captured photo or video and submitting a resolve or close action.
 * onCreate reads the id and mode extras, binds the views and calls loadOffence.
 * onOffenceDetailsListLoaded then fills the views, shows or hides each card from the report's Y/N
 * flags, builds selectedParams from the violation ids, checks how far the capture location is from
 * the offence, and calls loadMedia. loadMedia shows a local "<appRefId>.jpg" or ".mp4" from the
 * media directory when one exists. Otherwise it enqueues a Fetch download to a "_temp" file;
 * onDownloadUpdate and the check, rename and re-enqueue helpers turn the finished temp file into
 * the final name and call loadMedia again. offence, mediaEntries, downloadRequest, mediaPath and
 * resolvedMediaType are shared by the media path, while responderFilePath, mediaType and location
 * are shared by the submit path.
 */
package com.welmeria.tougoaonline.activity.beach.detail;

import app.base.BaseDownloadActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActionAdapter;
import app.adapter.ResponderActionAdapter;
import app.adapter.ViolationAdapter;
import app.citizen.model.ActionRecord;
import app.citizen.model.LocationRecord;
import app.citizen.model.MediaAttachment;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenceSummary;
import app.citizen.model.OfficerAction;
import app.citizen.model.OffenseReport;
import app.citizen.model.StatusBadge;
import app.citizen.model.VehicleViolation2;
import app.citizen.model.ViolationEntry;
import app.entity.MediaItem;
import app.entity.Offence;
import app.image.ImageLoader;
import permission.PermissionHelper;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.RotateTransformation;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.beach.capture.OffenceCameraActivity;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick below switches on the clicked view's id. Each case reads state that
 * onOffenceDetailsListLoaded or the intent extras set, so most cases only work once the report has
 * loaded.
 */
public class OffenceDetailActivity extends BaseDownloadActivity implements View.OnClickListener {

    private static final String TAG = OffenceDetailActivity.class.getSimpleName();
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 2.3456 formats as "2.35" and
     * 640.0 as "640".
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");
    /**
     * The loaded report, taken as element 0 of the loaded list. It is null until
     * onOffenceDetailsListLoaded runs, and most handlers dereference it.
     */
    OffenseReport offence;
    RelativeLayout rootLayout;
    /**
     * Capture location read from the "location" extra, and only when a "file" extra is present.
     * submitAction, showResponderMedia and copySelectedFile all read its date-time or coordinates.
     */
    LocationRecord location;
    /**
     * Kept so observeSavedActions can drop the observers of an earlier query before it subscribes
     * to a new one.
     */
    LiveData<List<Offence>> mediaLiveData;
    private LinearLayoutManager reportLayoutManager;
    private LinearLayoutManager actionLayoutManager;
    private LinearLayoutManager respActionLayoutManager;
    private Context context = OffenceDetailActivity.this;
    private MyToolbar toolbar;
    private VideoView responderVideo;
    private VideoView reportVideo;
    private ImageView reportImage;
    private ImageView responderImage;
    private TextView progressPercent;
    /**
     * Last percent reported for the current request in onDownloadUpdate.
     */
    private int downloadProgress = 0;
    /**
     * Comma-joined violation ids from buildParamString, for example "3,7,9". It stays "" until the
     * report loads and is sent by both submit paths.
     */
    private String selectedParams = "";
    private TextView landmarkSectionText;
    private TextView touristSpot;
    private TextView callText;
    private TextView refNo;
    private TextView offenceDate;
    private TextView reporterCommentsText;
    private TextView supervisorText;
    private TextView responderDate;
    EditText responderComments;
    EditText supervisorComments;
    EditText responderRemarks;
    private RecyclerView reportRecycler;
    private RecyclerView actionRecycler;
    private RecyclerView respActionRecyclerView;
    /**
     * The four lists below start empty in bindViews and are replaced by the response's lists in
     * onOffenceDetailsListLoaded.
     */
    private List<ViolationEntry> mediaItems;
    private List<OfficerAction> contacts;
    /**
     * loadMedia and the download helpers read element 0 of this list for the remote URL and the
     * media type, so it must be non-empty before a download starts.
     */
    private List<MediaAttachment> mediaEntries;
    private List<ActionRecord> actionItems;
    private ViolationAdapter mediaAdapter;
    private ActionAdapter contactAdapter;
    private ResponderActionAdapter actionAdapter;
    private TextView locationText;
    private TextView landmarkText;
    private ImageView navigateButton;
    /**
     * Offence coordinates from the report. The navigate button treats a 0 in either one as no
     * location.
     */
    private double latitude, longitude;
    private TextView offenceStatus;
    private TextView closedRemarks;
    private TextView closedByText;
    private TextView closedDate;
    /**
     * Path of the responder's captured file from the "file" extra, or from onNotificationError.
     */
    String responderFilePath;
    int responderImageDegrees;
    private ImageView retryButton;
    /**
     * Base64 text of the responder media, filled when the resolve button is pressed and reset to
     * "" whenever the captured file is deleted.
     */
    String responderMediaDigest = "";
    /**
     * Absolute path of the local report media, set only by checkMediaFile when a file is found. It
     * is never cleared when a later lookup misses.
     */
    String mediaPath;
    private Snackbar snackbar;
    /**
     * The current Fetch request. resumeDownload, retryDownload, checkDownloadStatus,
     * deleteAndReenqueue and onDownloadUpdate all use its id or file, so enqueueDownload must have
     * run first.
     */
    private Request downloadRequest;
    CardView cardActionSaved;
    /**
     * elapsedRealtime of the last accepted click, used as a 1000 ms debounce. A tap at 5400 ms
     * after one accepted at 5000 ms is ignored, and a tap at 6100 ms is accepted.
     */
    long lastClickTime = 0;
    /**
     * Set when a confirm dialog's positive button is pressed, and from then on onBackPressed
     * refuses to leave.
     */
    boolean actionInProgress = false;
    private PermissionHelper permissionHelper;
    /**
     * Records delivered by the LiveData observer. showActionMedia reads only element 0.
     */
    List<Offence> savedActions;
    ImageView actionImage;
    RelativeLayout actionMedia;
    private ImageView callButton;
    TextView actionDate;
    LinearLayout actionRemarksLayout;
    VideoView actionVideo;
    EditText actionRemarks;
    private String offenceId;
    /**
     * Lower-case "image" or "video" from the "type" extra. resolvedMediaType uses upper-case
     * "PHOTO" or "VIDEO" for the report media instead.
     */
    String mediaType;
    CardView cardResolve;
    CardView cardCallReporter;
    CardView cardLandmark;
    CardView cardReporterComments;
    CardView cardClosed;
    CardView cardViewAction;
    CardView cardAllowViewClosed;
    /**
     * Record from the "Data" extra. onNotificationError updates it and goToDashboard deletes it.
     */
    MediaItem mediaData;
    CardView cardLandmarkSection;
    CardView cardResponderResolveAction;
    /**
     * mediaLoaded and dataLoaded must both be true before updateToolbarState shows the share menu.
     */
    boolean mediaLoaded;
    boolean dataLoaded;
    String mode = "";
    boolean downloadPending;
    /**
     * "PHOTO", "VIDEO" or null, as set by resolveMediaType. The report_media click opens a viewer
     * only when it is not null.
     */
    String resolvedMediaType;
    boolean mediaFileExists;
    /**
     * Passed to the camera screen. The responder_camera click sets it to false.
     */
    boolean retakeMode;
    CardView cardResponderViewAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews runs before loadOffence because the load callbacks write into the views it
        // binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offence_detail);
        Logger.logError("$$", "oncreate:");
        permissionHelper = new PermissionHelper(this);
        // The extra keys "id" and "mode" match those that createIntent and createMediaIntent
        // write.
        offenceId = getIntent().getStringExtra("id");
        mode = getIntent().getStringExtra("mode");
        bindViews();
        loadOffence();
    }

    private void loadOffence() {
        // A null or empty mode shows a dialog whose positive button closes the screen. Only the
        // exact string "Offline" takes the offline path; every other value, including the "online"
        // that the factories pass, loads the details online.
        if (mode != null && !mode.equals("")) {
            if (mode.equals("Offline")) {
                loadOfflineOffence(true, offenceId);
            } else {
                loadOffenceDetails(offenceId, true);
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
     * .jpg is checked before .mp4, so if both exist the photo wins. If neither exists,
     * resolvedMediaType is cleared to null, which makes loadMedia download. checkMediaFile also
     * sets mediaPath on a hit.
     */
    private void resolveMediaType() {
        // offence must already be set here. Its appRefId is the file-name prefix in the media
        // directory.
        String fileNamePrefix = offence.getAppRefId();
        if (checkMediaFile(fileNamePrefix, ".jpg")) {
            resolvedMediaType = "PHOTO";
        } else if (checkMediaFile(fileNamePrefix, ".mp4")) {
            resolvedMediaType = "VIDEO";
        } else {
            Logger.logError(TAG, "No File Found For Offense Download Media");
            resolvedMediaType = null;
        }
    }

    /**
     * "image" maps to "P" and every other value, including "video", maps to "V". A null mediaType
     * throws here, so this only works after the "file" extras have set it.
     */
    private String getMediaCode() {
        if (mediaType.equals("image")) {
            return "P";
        }
        return "V";
    }

    /**
     * Joins the violation ids with a comma after each one and then removes the last comma. For ids
     * 3, 7 and 9 the builder holds "3,7,9," and the result is "3,7,9". An empty list gives "".
     */
    private String buildParamString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < offence.getViolationDetails().size(); i++) {
            sb.append(offence.getViolationDetails().get(i).getViolationId());
            sb.append(",");
        }
        if (sb.length() != 0 && sb.lastIndexOf(",") != -1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        Logger.logError(TAG, "Params 2: " + sb.toString());

        return sb.toString();
    }

    /**
     * Same mapping rule as getMediaCode: "image" gives "jpg" and anything else gives "mp4".
     */
    private String getFileExtension() {
        if (mediaType.equals("image")) {
            return "jpg";
        }
        return "mp4";
    }

    /**
     * Maps the lower-case responder type to the upper-case name that submitAction sends.
     */
    private String getMediaTypeName() {
        if (mediaType.equals("image")) {
            return "PHOTO";
        }
        return "VIDEO";
    }

    private void setupToolbar() {
        // The share item stays hidden until updateToolbarState finds both the report data and its
        // media loaded.
        toolbar.setMenu1Visible(false);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // The toolbar back arrow runs the same copySelectedFile step as onBackPressed, but
                // without the actionInProgress check.
                copySelectedFile();
                finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                // Sharing needs the local report file. A null mediaPath means no lookup has found
                // a file, and a path whose file is gone means it was deleted after it was found.
                if (mediaPath != null) {
                    File mediaFile = new File(mediaPath);
                    if (mediaFile.exists()) {
                        shareOffenceIfExists(mediaFile, offence);
                    } else {
                        showSnackbarMessage("No media file found. Please check your internet connectivity and retry.", 1);
                    }
                } else {
                    showSnackbarMessage("Failed to load media. Please check your internet connectivity and retry.", 1);
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        reportImage = findViewById(R.id.report_image);
        reportVideo = findViewById(R.id.report_video);
        progressPercent = findViewById(R.id.progressPercent);
        landmarkSectionText = findViewById(R.id.textView_sec_name);
        callText = findViewById(R.id.textView_call);
        touristSpot = findViewById(R.id.tourist_spot);
        refNo = findViewById(R.id.ref_no);
        offenceDate = findViewById(R.id.offence_date);
        closedDate = findViewById(R.id.closedDate);
        closedRemarks = findViewById(R.id.closedRemarks);
        closedByText = findViewById(R.id.offenceSupervisor);
        offenceStatus = findViewById(R.id.offence_status);
        reporterCommentsText = findViewById(R.id.tou_offence_vwReporterComments);
        supervisorText = findViewById(R.id.offenceSupervisor);
        responderComments = findViewById(R.id.responder_comments);
        supervisorComments = findViewById(R.id.supervisor_comments);
        cardLandmarkSection = findViewById(R.id.cardVw_landmark_section);
        cardCallReporter = findViewById(R.id.cardVw_call_reporter);
        callButton = findViewById(R.id.call_buttton_image);
        // The listener reads the reporter's mobile at click time, so it needs offence to be
        // loaded. ACTION_DIAL opens the dialer with the number filled in and does not place the
        // call.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "tel:" + offence.getReportedByUserMobile();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        });
        cardResolve = findViewById(R.id.resolveYn);
        cardClosed = findViewById(R.id.closedYn);
        cardViewAction = findViewById(R.id.viewactionyn);
        cardAllowViewClosed = findViewById(R.id.allowViewClosedyn);

        cardLandmark = findViewById(R.id.cardVw_landmark);
        cardReporterComments = findViewById(R.id.cardVw_reporterComments);
        locationText = findViewById(R.id.location);
        landmarkText = findViewById(R.id.landmark);

        responderImage = findViewById(R.id.responder_image);
        responderVideo = findViewById(R.id.responder_video);
        responderDate = findViewById(R.id.responder_date);
        responderRemarks = findViewById(R.id.responder_remarks);
        cardResponderViewAction = findViewById(R.id.respViewactionyn);
        cardResponderResolveAction = findViewById(R.id.respResolveActionyn);
        actionMedia = findViewById(R.id.action_media);
        mediaItems = new ArrayList<>();
        // The casts hold because each list here is created as an ArrayList just above.
        mediaAdapter = new ViolationAdapter(context, (ArrayList<ViolationEntry>) mediaItems);
        mediaAdapter.setListener(new ViolationAdapter.OnViolationClickListener() {
            @Override
            public void onViolationClick(int position) {
            }
        });
        reportLayoutManager = new LinearLayoutManager(context);
        reportRecycler = findViewById(R.id.recyclerView);
        reportRecycler.setLayoutManager(reportLayoutManager);
        reportRecycler.setAdapter(mediaAdapter);
        reportRecycler.setNestedScrollingEnabled(false);

        contacts = new ArrayList<>();
        contactAdapter = new ActionAdapter(context, (ArrayList<OfficerAction>) contacts);
        contactAdapter.setListener(new ActionAdapter.ActionListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onCallClick(View view, int position) {
                // A number counts as missing when it is null, "", "NA" or "-", and a short
                // Snackbar is shown instead of the dialer.
                String phoneNo = contacts.get(position).getActionMobile();
                if (phoneNo == null || phoneNo.equals("") || phoneNo.equals("NA") || phoneNo.equals("-")) {
                    Snackbar.make(view, "No contact number found", Snackbar.LENGTH_SHORT).show();
                } else {
                    Logger.logError("##test", "phoneNo" + phoneNo);
                    String uri = "tel:" + phoneNo;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            }
        });
        actionLayoutManager = new LinearLayoutManager(context);
        actionRecycler = findViewById(R.id.actionRecyclerView);
        actionRecycler.setLayoutManager(actionLayoutManager);
        actionRecycler.setAdapter(contactAdapter);
        actionRecycler.setNestedScrollingEnabled(false);

        actionItems = new ArrayList<>();
        actionAdapter = new ResponderActionAdapter(context, (ArrayList<ActionRecord>) actionItems);
        actionAdapter.setActionListener(new ResponderActionAdapter.ActionListener() {
            @Override
            public void onDetailsClick(int position) {
            }

            @Override
            public void onMediaClick(View view, int pos) {
                // Same 1000 ms debounce as onClick, so a double tap opens the media screen only
                // once.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                String officer = actionItems.get(pos).getOfficer();
                String designation = actionItems.get(pos).getDesignation();
                String date = actionItems.get(pos).getActionDate();
                String phone = actionItems.get(pos).getActionMobile();
                String media = actionItems.get(pos).getMedia();
                String mediaType = actionItems.get(pos).getMediaType();
                String attachmentCode = actionItems.get(pos).getAppRefId();
                // Every field passed to the media screen comes from the tapped history entry in
                // actionItems.
                startActivity(ViewMediaActivity.createIntent(context, attachmentCode, officer, designation, date, phone, media, mediaType));
            }

            @Override
            public void onCallClick(View view, int position) {
                // Same missing-number rule as the contact list above, applied to the history
                // entry.
                String phoneNo = actionItems.get(position).getActionMobile();
                if (phoneNo == null || phoneNo.equals("") || phoneNo.equals("NA") || phoneNo.equals("-")) {
                    Snackbar.make(view, "No contact number found", Snackbar.LENGTH_SHORT).show();
                } else {
                    Logger.logError("##test", "phoneNo" + phoneNo);
                    String uri = "tel:" + phoneNo;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            }
        });
        respActionLayoutManager = new LinearLayoutManager(context);
        respActionRecyclerView = findViewById(R.id.respActionRecycler);
        respActionRecyclerView.setLayoutManager(respActionLayoutManager);
        respActionRecyclerView.setAdapter(actionAdapter);
        respActionRecyclerView.setNestedScrollingEnabled(false);

        retryButton = findViewById(R.id.imgVw_retry);
        mediaEntries = new ArrayList<>();

        navigateButton = findViewById(R.id.imgBtn_location_navigate);
        cardActionSaved = findViewById(R.id.actionSaved);
        actionVideo = findViewById(R.id.action_video);
        actionImage = findViewById(R.id.action_image);

        actionDate = findViewById(R.id.action_date);
        actionRemarksLayout = findViewById(R.id.layout_action_remarks);
        actionRemarks = findViewById(R.id.action_remarks);
        // The progress overlay starts hidden. Loading shows it, and showSnackbarMessage or the
        // load callback hide it again.
        showProgress(false);
        setupToolbar();
        // The same messageFilters are applied to all three free-text fields that get submitted.
        responderComments.setFilters(messageFilters);
        supervisorComments.setFilters(messageFilters);
        responderRemarks.setFilters(messageFilters);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only when an active network exists and reports itself as connected. It
        // returns false with no active network.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }

    /**
     * Acts on Fetch's stored state for the current request. COMPLETED checks and renames the file,
     * PAUSED resumes, and CANCELLED or FAILED retries. A null download or any other status does
     * nothing.
     */
    private void handleDownloadStatus(Download download) {
        if (download != null) {
            Logger.logError(TAG, "Fetch => checkDownload " + download.getStatus().name());
            if (download.getStatus() == Status.COMPLETED) {
                Logger.logError(TAG, "Fetch => Download completed");
                checkDownloadedFile();
            } else if (download.getStatus() == Status.PAUSED) {
                resumeDownload();
            } else if (download.getStatus() == Status.CANCELLED || download.getStatus() == Status.FAILED) {
                retryDownload();
            }
        }
    }

    private void onDownloadDeleted(Download download) {
        Logger.logError(TAG, "Fetch => delete done: " + download.getStatus());
        // After the old request is removed, the download starts again from element 0 of
        // mediaEntries, using the same appRefId and therefore the same temp path.
        enqueueDownload(offence.getAppRefId(), mediaEntries.get(0).getMediaPath(), mediaEntries.get(0).getMediaType());
    }

    private static void logDeleteError(Error error) {
        Logger.logError(TAG, "Fetch => delete error: " + error.toString());
    }

    private void onEnqueued(Request updatedRequest) {
        Logger.logError(TAG, "Fetch => enqueue updatedRequest");
        // Keeps the request that Fetch returns, so later id lookups use the request Fetch actually
        // holds.
        downloadRequest = updatedRequest;
    }

    private void onEnqueueError(Error error) {
        Logger.logError(TAG, "Fetch => enqueue error: " + error.toString());
        // When the enqueue fails, it asks Fetch for the download with this request's id and acts
        // on its status. Fetch derives that id from the url and file, so an earlier download of
        // the same media is found this way.
        checkDownloadStatus();
    }

    private void copySelectedFile() {
        // Acts only when the screen was opened with a non-empty "file" extra and the capture
        // location and mediaType are both known. It passes the captured file, the base name from
        // the capture time twice, and the extension to deleteMediaFiles.
        if (getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equals("")) {
            if (location != null) {
                if (mediaType != null && !mediaType.equals("")) {
                    String uploadPath = FileUtils2.generateFileBaseName(context, location.getDateTime());
                    deleteMediaFiles(getIntent().getStringExtra("file"), uploadPath, uploadPath, getFileExtension());
                }
            }
        }
    }

    /**
     * A download is written to "<appRefId>.jpg_temp" or "<appRefId>.mp4_temp" and renamed here to
     * the final name. Only the final name counts as present in checkMediaFile, so a partial
     * download is never shown. The final name is the name without its trailing "_temp". For
     * example, "AB12.jpg_temp" becomes "AB12.jpg", and an underscore in the appRefId is kept.
     * After the rename, showDownloadedMedia runs loadMedia again, which now finds the file.
     */
    private void renameDownloadedFile() {
        File root = FileUtils2.getMediaDirectory(context);
        String tempFilename;
        // The temp name must be built the same way enqueueDownload built it. Both use the appRefId
        // and the type of element 0 of mediaEntries, with anything other than "PHOTO" treated as
        // video.
        if (mediaEntries.get(0).getMediaType().equals("PHOTO")) {
            tempFilename = offence.getAppRefId() + ".jpg" + "_temp";
        } else {
            tempFilename = offence.getAppRefId() + ".mp4" + "_temp";
        }
        try {
            String[] sub = tempFilename.split("_temp$");
            File tempFile = new File(root.getAbsolutePath(), tempFilename);
            File from = new File(root.getAbsolutePath(), sub[0]);
            tempFile.renameTo(from);
            Logger.logError(TAG, "Fetch =>  FileName " + tempFilename + " outputPath " + root.getAbsolutePath());
            showDownloadedMedia();
        } catch (Exception e) {
            Logger.logError("tag", e.getMessage());
        }
    }

    private void startCameraCapture() {
        // Without a connection the camera does not open and only resumeLocationUpdates runs.
        if (!NetworkUtil.isConnected(context)) {
            resumeLocationUpdates();
        } else {
            try {
                // The earlier capture is deleted and the digest is cleared before a new capture
                // starts. A null path throws inside the try and is logged, and the camera still
                // opens.
                if (!responderFilePath.equals("")) {
                    File file = new File(responderFilePath);
                    if (file.exists()) {
                        file.delete();
                        responderMediaDigest = "";
                    }
                }
            } catch (Exception ex) {
                Logger.logThrowable(ex);
            }
            // The screen finishes after opening the camera, passing the id and mode so the camera
            // screen can come back to this offence.
            startActivity(OffenceCameraActivity.createIntent(context, retakeMode, offenceId, mode));
            finish();
        }
    }

    private void requestCameraPermissions() {
        // All six permissions are requested together. Only onGranted moves on to the capture, and
        // a denial does nothing here.
        permissionHelper.requestPermissions(new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        }, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startCameraCapture();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void resumeDownload() {
        Logger.logError(TAG, "Fetch => resumeDownload");
        // Both resumeDownload and retryDownload act on downloadRequest's id, so they assume a
        // request has been enqueued.
        fetch.resume(downloadRequest.getId());
    }

    private void retryDownload() {
        Logger.logError(TAG, "Fetch => retryDownload");
        fetch.retry(downloadRequest.getId());
    }

    private void prepareResponderMedia() {
        // A video only sets downloadPending. An image is handed to startMediaUploadTask with its
        // path, its rotation and a base name built from the capture time.
        if (mediaType.equals("video")) {
            downloadPending = true;
        } else {
            String uploadPath = FileUtils2.generateFileBaseName(context, location.getDateTime());
            startMediaUploadTask(responderFilePath, responderImageDegrees, uploadPath);
        }
    }

    private void showActionMedia() {
        // Once a saved action exists, the resolve card is swapped for the card showing that saved
        // action.
        cardResponderResolveAction.setVisibility(View.GONE);
        cardActionSaved.setVisibility(View.VISIBLE);
        // This local mediaPath hides the field of the same name, so the click listener below opens
        // the saved action's file and not the report media.
        String mediaPath = savedActions.get(0).getMedia().trim();
        if (savedActions.get(0).getMediaType().trim().equals("VIDEO")) {
            actionImage.setVisibility(View.GONE);
            Logger.logError(TAG, "Package  " + context.getPackageName());
            // The video is played through a FileProvider content URI whose authority is the
            // package name plus ".provider".
            Uri mediaUrl = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", new File(mediaPath));
            Logger.logError(TAG, "Video  " + mediaUrl.getPath());
            actionVideo.setVideoURI(mediaUrl);
            actionVideo.requestFocus();
            actionVideo.start();
            // After the player is prepared it loops, seeks to 100 ms and pauses, so the view shows
            // a still frame as a preview until it is opened full screen.
            actionVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    actionVideo.seekTo(100);
                    actionVideo.pause();
                }
            });
        } else {
            actionImage.setVisibility(View.VISIBLE);
            Uri galleryUrl = Uri.parse(mediaPath);
            Logger.logError(TAG, "Thumb " + galleryUrl.getPath());
            // The saved image is shown with rotation 0, while the responder preview below uses
            // responderImageDegrees.
            ImageLoader.with(context)
                    .load(mediaPath)
                    .transform(new RotateTransformation(0f))
                    .into(actionImage);
        }
        // Reorders the saved date from year-first to day-first and keeps the time, for example
        // "yyyy-MM-dd HH:mm:ss" becomes "dd-MM-yyyy HH:mm:ss".
        actionDate.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", savedActions.get(0).getDateTime().trim()));
        if (savedActions.get(0).getComments().trim().equals("")) {
            actionRemarksLayout.setVisibility(View.GONE);
        } else {
            actionRemarksLayout.setVisibility(View.VISIBLE);
            actionRemarks.setText(savedActions.get(0).getComments().trim());
        }
        actionMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty media type shows a toast. "VIDEO" opens the full-screen player,
                // and any other type opens the zoom viewer.
                if (savedActions.get(0).getMediaType() != null && !savedActions.get(0).getMediaType().equals("")) {
                    Intent intent;
                    if (savedActions.get(0).getMediaType().trim().equals("VIDEO")) {
                        intent = FullScreenVidActivity.createIntent(context, mediaPath);
                    } else {
                        intent = ZoomPicActivity.createIntentWithRotation(context, mediaPath, "file_path", 0);
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(context, "Please upload image/video");
                }
            }
        });
    }

    private void showResponderMedia() {
        // Here the test uses the lower-case responder type "video", not the report's "VIDEO".
        if (mediaType.equals("video")) {
            responderImage.setVisibility(View.GONE);
            Logger.logError(TAG, "Package  " + context.getPackageName());
            Uri mediaUrl = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", new File(responderFilePath));
            Logger.logError(TAG, "Video  " + mediaUrl.getPath());
            responderVideo.setVideoURI(mediaUrl);
            responderVideo.requestFocus();
            responderVideo.start();
            responderVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    responderVideo.seekTo(100);
                    responderVideo.pause();
                }
            });
        } else {
            responderImage.setVisibility(View.VISIBLE);
            Uri galleryUrl = Uri.parse(responderFilePath);
            Logger.logError(TAG, "Thumb " + galleryUrl.getPath());
            // The captured photo is drawn turned by the rotation passed in the "rotation" extra,
            // which defaults to 0.
            ImageLoader.with(context)
                    .load(responderFilePath)
                    .transform(new RotateTransformation(responderImageDegrees))
                    .into(responderImage);
        }
        // The date comes from the capture location record, not from the file.
        responderDate.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", location.getDateTime()));
    }

    private void loadMedia() {
        try {

            // The image is hidden and the spinner, percent label and no retry button are shown
            // first. Each branch below then sets its own end state.
            reportImage.setVisibility(View.INVISIBLE);
            findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
            progressPercent.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            resolveMediaType();
            // resolvedMediaType is cleared when no local file is found, so a file deleted since
            // an earlier call is downloaded again.
            if (resolvedMediaType != null) {
                mediaLoaded = true;
                updateToolbarState();

                if (resolvedMediaType.equals("VIDEO")) {
                    reportImage.setVisibility(View.GONE);
                    Logger.logError(TAG, "URL  " + mediaPath);
                    Uri mediaUrl = Uri.parse(mediaPath);
                    Logger.logError(TAG, "Video  " + mediaUrl.getPath());
                    // When playback fails the local file is deleted, so the next loadMedia finds
                    // nothing and downloads again. Returning false leaves the error to VideoView's
                    // own handling.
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
                    reportVideo.setVideoURI(mediaUrl);
                    reportVideo.requestFocus();
                    reportVideo.start();
                    // The spinner and percent label for the video stay visible until the player is
                    // prepared, then the player loops, seeks to 100 ms and pauses as a preview.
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
                    // The image load is skipped once the activity has been destroyed.
                    if (!isDestroyed()) {
                        ImageLoader.with(context)
                                .load(mediaPath)
                                .into(reportImage);
                    }
                }
            } else {
                Logger.logError(TAG, "Call Load Media");
                // Nothing is on disk, so it downloads from element 0 of mediaEntries. An empty
                // list throws here and ends in the catch below.
                enqueueDownload(offence.getAppRefId(), mediaEntries.get(0).getMediaPath(), mediaEntries.get(0).getMediaType());
            }
        } catch (Exception e) {
            // Any failure deletes the local file, if a path is known, so the next call fetches a
            // fresh copy.
            if (mediaPath != null) {
                File file = new File(mediaPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private void showDownloadedMedia() {
        // Runs after a rename. loadMedia then finds the final file and shows it.
        Logger.logError(TAG, "Fetch => Show OffenseMedia " + downloadRequest.getFile());
        loadMedia();
    }

    private void observeSavedActions() {
        // Removing the old observers keeps a reload, such as the Snackbar RETRY, from leaving two
        // observers that both call showActionMedia.
        if (mediaLiveData != null) {
            mediaLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        mediaLiveData = actionModel.getRecordsByKey(offenceId);
        mediaLiveData.observe(this, new Observer<List<Offence>>() {
            @Override
            public void onChanged(List<Offence> medias) {
                // A null or empty result leaves the resolve card as the load set it. Only a
                // non-empty result switches to the saved-action view.
                if (medias != null && medias.size() != 0) {
                    Logger.logError(TAG, "Beaches" + medias.size());
                    savedActions = medias;
                    showActionMedia();
                }
            }
        });
    }

    private void updateToolbarState() {
        // Both loadMedia and onOffenceDetailsListLoaded call this, so whichever finishes second
        // shows the share item. It never hides the item again.
        if (dataLoaded && mediaLoaded) {
            toolbar.setMenu1Visible(true);
        }
    }

    private void checkDownloadStatus() {
        Logger.logError(TAG, "Fetch => checkDownload");
        OffenceDetailActivity activity = this;
        // Fetch delivers the stored download to handleDownloadStatus through the callback.
        fetch.getDownload(downloadRequest.getId(), download -> activity.handleDownloadStatus(download));
    }

    private void checkDownloadedFile() {
        Logger.logError(TAG, "Fetch => checkFile " + downloadRequest.getFile());
        // downloadRequest's file is the "_temp" path. When it exists it is renamed; when it is
        // missing the request is deleted and enqueued again.
        File file = new File(downloadRequest.getFile());
        if (file.exists()) {
            Logger.logError(TAG, "Fetch => checkFile File Exists: " + downloadRequest.getFile());
            renameDownloadedFile();
        } else {
            Logger.logError(TAG, "Fetch => checkFile No File Exists: " + downloadRequest.getFile());
            deleteAndReenqueue();
        }
    }

    private boolean checkMediaFile(String fileNamePrefix, String extension) {
        File root = FileUtils2.getMediaDirectory(context);
        // The media directory is created on demand, so the first lookup on a new install simply
        // misses.
        if (!root.exists()) {
            root.mkdirs();
        }
        File mediaFile = new File(root.getAbsolutePath(), fileNamePrefix + extension);

        Logger.logError(TAG, "File: " + mediaFile.getAbsolutePath());
        // A hit sets mediaFileExists and mediaPath. A miss changes neither, so mediaPath can still
        // hold the path from an earlier hit.
        if (mediaFile.exists()) {
            mediaFileExists = true;
            Logger.logError(TAG, "File Exists");

            mediaPath = mediaFile.getAbsolutePath();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // reaching the next line means it is installed.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void goToDashboard() {
        // The stored media record is removed before the dashboard opens, and then this screen
        // finishes.
        if (mediaData != null) {
            mediaRepository.delete(mediaData);
        }
        startActivity(DashboardActivity.createIntent(context));
        finish();
    }

    private void deleteAndReenqueue() {
        Logger.logError(TAG, "Fetch => deleteRequestAndEnqueue " + downloadRequest.getFile());
        OffenceDetailActivity activity = this;
        // After the delete succeeds, onDownloadDeleted enqueues the same media again. A delete
        // error is only logged.
        fetch.delete(downloadRequest.getId(), download -> activity.onDownloadDeleted(download),
                error -> logDeleteError(error));
    }

    private void enqueueDownload(String offenseId, String mediaPath, String mediaType) {
        Logger.logError(TAG, "Fetch => enqueueDownload");
        // This mediaPath parameter hides the field and holds the remote URL, not a local path.
        String url = mediaPath;
        File root = FileUtils2.getMediaDirectory(context);
        if (!root.exists()) {
            root.mkdirs();
        }
        String outputPath;
        // Only "PHOTO" gives a .jpg target and every other type gives .mp4. For appRefId "AB12"
        // and "PHOTO" the output is "<media dir>/AB12.jpg_temp".
        if (mediaType.equals("PHOTO")) {
            File imageFile = new File(root.getAbsolutePath(), offenseId + ".jpg");
            outputPath = imageFile.getAbsolutePath() + "_temp";
        } else {
            File videoFile = new File(root.getAbsolutePath(), offenseId + ".mp4");
            outputPath = videoFile.getAbsolutePath() + "_temp";
        }
        Logger.logError(TAG, "MediaType " + mediaType);
        Logger.logError(TAG, "Url " + url);
        Logger.logError(TAG, "Save Path " + outputPath);
        downloadRequest = new Request(url, outputPath);
        // DO_NOT_ENQUEUE_IF_EXISTING makes Fetch refuse a second request for the same download,
        // which sends control to onEnqueueError and checkDownloadStatus instead.
        downloadRequest.setEnqueueAction(EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING);
        OffenceDetailActivity activity = this;
        fetch.enqueue(downloadRequest, updatedRequest -> activity.onEnqueued(updatedRequest),
                error -> activity.onEnqueueError(error));
    }

    public static Intent createOnlineIntent(Context context, String offenceId) {
        // "online" differs from "Offline", so loadOffence takes the online path.
        return createIntent(context, offenceId, "online");
    }

    public static Intent createIntent(Context context, String offenceId, String mode) {
        Intent intent = new Intent(context, OffenceDetailActivity.class);
        intent.putExtra("id", offenceId);
        intent.putExtra("mode", mode);
        return intent;
    }

    public static Intent createIntentForFile(Context context, String file, String fileType, int rotation, LocationRecord location, String strId, String mode) {
        // Same extras as createMediaIntent, with no "Data" record attached.
        return createMediaIntent(context, null, file, fileType, rotation, location, strId, mode);
    }

    public static Intent createIntentFromListing(Context context, OffenceReport item, String mode) {
        Logger.logError("##test", "getCallIntent BeachListingItem" + item.getOffenceId());
        return OffenceDetailActivity.createIntent(context, item.getOffenceId(), mode);
    }

    public static Intent createIntentFromOffence(Context context, OffenceSummary offence) {
        Logger.logError("##test", "getCallIntent BeachOffenceItem" + offence.getOffenceId());
        return OffenceDetailActivity.createIntent(context, offence.getOffenceId(), "online");
    }

    public static Intent createIntentFromItem(Context context, VehicleViolation2 item) {
        return OffenceDetailActivity.createIntent(context, item.getObjectId(), "online");
    }

    /**
     * Writes the extras that onOffenceDetailsListLoaded reads back: "file", "type", "rotation",
     * "location" and "Data". "location" and "Data" are read with getSerializableExtra and cast.
     */
    public static Intent createMediaIntent(Context context, MediaItem data, String file, String fileType, int rotation, LocationRecord location, String strId, String mode) {
        Intent intent = new Intent(context, OffenceDetailActivity.class);
        intent.putExtra("Data", data);
        intent.putExtra("file", file);
        intent.putExtra("type", fileType);
        intent.putExtra("rotation", rotation);
        intent.putExtra("location", location);
        intent.putExtra("id", strId);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    protected void onOffenceError(String error) {
        // callerId 1 gives the Snackbar a RETRY action that runs loadOffence again.
        showSnackbarMessage(error, 1);
    }

    public double calculateDistance(double startLat, double startLong, double endLat, double endLong) {
        // Returns the straight-line distance in metres from Location.distanceTo. It starts at -1
        // and returns -1 if any step throws.
        float distance = -1;
        try {
            Location startPoint = new Location("");
            startPoint.setLatitude(startLat);
            startPoint.setLongitude(startLong);

            Location endPoint = new Location("");
            endPoint.setLatitude(endLat);
            endPoint.setLongitude(endLong);

            distance = startPoint.distanceTo(endPoint);

        } catch (Exception e) {
        }
        return distance;
    }

    @Override
    protected void onDownloadUpdate(int id, Status status, int percent, long totalBytes,
                                    long downloadedBytes, long etaInMilliSeconds) {
        super.onDownloadUpdate(id, status, percent, totalBytes, downloadedBytes, etaInMilliSeconds);

        // Only updates for the current request are handled; updates for any other id are ignored.
        if (downloadRequest != null) {
            if (downloadRequest.getId() == id) {
                try {
                    Logger.logError(TAG, "Fetch => RequestId: " + downloadRequest.getId() + ", DownloadId: " + id);
                    Logger.logError(TAG, "Fetch => totalBytes: " + totalBytes + ", DownloadedBytes: " + downloadedBytes + ", etaInMillis: " + etaInMilliSeconds);
                    Logger.logError(TAG, "Fetch => Id: " + id + " Status: " + status.name() + " Prog: " + percent);
                    downloadProgress = percent;
                    findViewById(R.id.videoProgress).setVisibility(View.VISIBLE);
                    progressPercent.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    switch (status) {
                        case COMPLETED: {
                            Logger.logError(TAG, "Fetch => Request Completed");
                            renameDownloadedFile();
                            // After a completed download the file is renamed and shown, and the
                            // Fetch instance is closed.
                            fetch.close();
                            return;
                        }
                        case FAILED: {
                            Logger.logError(TAG, "Fetch => Request Failed");
                            // showError hides the spinner, shows the retry button and shows the
                            // message.
                            showError("Please check your internet connection.");
                            return;
                        }
                        case DOWNLOADING: {
                            Logger.logError(TAG, "Fetch => Request Downloading");
                            // The label shows the raw percent, for example "42%".
                            progressPercent.setText(percent + "%");
                            return;
                        }
                        case QUEUED: {
                            Logger.logError(TAG, "Fetch => Request Queued");
                            // A queued request with no network would not start, so the spinner is
                            // hidden and the retry button is shown.
                            if (!isNetworkAvailable()) {
                                Logger.logError(TAG, "Fetch => Request Queued. No Network");
                                findViewById(R.id.videoProgress).setVisibility(View.GONE);
                                progressPercent.setVisibility(View.GONE);
                                showError("Please check your internet connectivity.");
                            }
                            return;
                        }
                        case ADDED: {
                            Logger.logError(TAG, "Fetch => Request Added");
                            return;
                        }
                        case PAUSED: {
                            Logger.logError(TAG, "Fetch => Request Paused");
                            // falls through to the unknown status handling
                        }
                        default: {
                            Logger.logError(TAG, "Fetch => Request Status Unknown");
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.recordException(e);
                    return;
                }
                // Only paused or unknown states reach the temp file cleanup
                try {
                    // Deletes the partial "_temp" file when present, so a later download begins
                    // from an empty file.
                    File file = new File(downloadRequest.getFile());
                    if (file.exists()) {
                        Logger.logError(TAG, "Fetch => checkFile File Exists: " + downloadRequest.getFile());
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void confirmAction(String action) {
        String msg;
        // "CLOSED" and "RESOLVED" get their own question, and every other value gets a generic
        // one.
        if (action.equals("CLOSED")) {
            msg = "Do you want to close the offence?";
        } else {
            if (action.equals("RESOLVED")) {
                msg = "Do you want to resolve the offence?";
            } else {
                msg = "Do you want to proceed with the selected action";
            }
        }
        DialogHelper.showConfirmActionDialog(context, msg, new DialogHelper.DialogCallback() {
            @Override
            public void onDismiss() {
                // Dismissing the dialog leaves actionInProgress unchanged, so the back button
                // keeps working.
                super.onDismiss();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                // The flag is set before the submit, so back is refused while the request is in
                // flight.
                actionInProgress = true;
                submitAction(action);
            }
        });
    }

    public void confirmAndSubmit(String offenseId, String params, String remarks, String userId, String status) {
        String msg;
        // Same message choice as confirmAction, but a yes runs submitActionUpdate with the remarks
        // typed into the card.
        if (status.equals("CLOSED")) {
            msg = "Do you want to close the offence?";
        } else {
            if (status.equals("RESOLVED")) {
                msg = "Do you want to resolve the offence?";
            } else {
                msg = "Do you want to proceed with the selected action";
            }
        }
        DialogHelper.showConfirmActionDialog(context, msg, new DialogHelper.DialogCallback() {
            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                actionInProgress = true;
                submitActionUpdate(offenseId, params, remarks, status, userId);
            }
        });
    }

    public void submitAction(String status) {
        actionInProgress = true;
        // location must be set, and it is only set by the "file" extra path. The date-time from
        // location dates the action and also names the upload file.
        String address = location.getLocation();
        String updateRemarks = responderRemarks.getText().toString().trim();
        String responderMediaCode = getMediaCode();
        String updateDateTime = location.getDateTime();
        String uploadPath = FileUtils2.generateFileBaseName(context, updateDateTime);
        String updateFileExtension = getFileExtension();
        String updateMediaTypeExt = getMediaTypeName();
        // A null address is sent as an empty string.
        if (address == null) {
            address = "";
        }
        double updateLat = location.getLatitude();
        double updateLon = location.getLongitude();
        if (updateRemarks.trim().equals("")) {
            updateRemarks = "";
        }
        // The source is always sent as "GPS", together with the capture latitude and longitude.
        String updateSource = "GPS";
        addAction(status, offence.getOffenseId(), uploadPath, responderFilePath, updateMediaTypeExt, responderMediaCode, updateFileExtension, selectedParams, updateRemarks, updateDateTime, SessionPrefs.getUserId(context), updateLat, updateLon, updateSource, address);
    }

    /// A method for display Snackbar Message
    public void showSnackbarMessage(String message, int callerId) {
        // The progress overlay, spinner and percent label are hidden before the message appears.
        showProgress(false);
        View view = findViewById(R.id.root);
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        snackbar = Snackbar
                .make(view, "" + message, Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (callerId == 1) {
                            loadOffence();
                        }
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        snackbar.show();
    }

    public void openNavigation(View view, double latitude, double longitude) {
        try {
            // The directions URL uses the latitude and longitude fields that
            // onOffenceDetailsListLoaded set, with driving mode.
            String location = "https://www.google.com/maps/dir/?api=1&destination=" + this.latitude + "," + this.longitude + "&travelmode=driving";
            Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
            // setPackage restricts the view intent to the Google Maps app, so it is started only
            // when isAppInstalled finds that package.
            locationIntent.setPackage("com.google.android.apps.maps");
            if (isAppInstalled(OffenceDetailActivity.this, "com.google.android.apps.maps")) {
                startActivity(locationIntent);
            } else {
                // Without the app, a dialog offers to open the app's store page instead.
                DialogHelper.showConfirmViewPlayStoreDialog(context, "Install Google Maps", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        startActivity(appStoreIntent);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while building or starting the intent shows the no-location Snackbar.
            Snackbar.make(view, "No location found towards this offence", Snackbar.LENGTH_SHORT).show();
        }
    }

    public void hideKeyboard() {
        try {
            rootLayout = findViewById(R.id.root);
            // Focus is cleared first so no field keeps the cursor, and the keyboard is then closed
            // using the root layout's window token.
            rootLayout.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // copySelectedFile runs before leaving. While an action is being submitted, back only
        // shows a toast.
        if (!actionInProgress) {
            copySelectedFile();
            finish();
        } else {
            ToastUtils.showToast(context, "Back button is disabled at the moment.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.responder_camera: {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // The previous capture is passed to copySelectedFile before a new one is taken.
                copySelectedFile();
                retakeMode = false;
                // A device with no camera gets a toast instead of the permission request.
                if (Camera.getNumberOfCameras() != 0) {
                    requestCameraPermissions();
                } else {
                    ToastUtils.showToast(context, "This feature requires Camera");
                }
                break;
            }
            case R.id.responder_media: {
                hideKeyboard();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // The viewer needs a captured file; a null or empty mediaType means nothing has
                // been captured yet.
                if (mediaType == null || mediaType.equals("")) {
                    ToastUtils.showToast(context, "Please upload image/video");
                } else {
                    Intent intent;
                    if (mediaType.equals("video")) {
                        intent = FullScreenVidActivity.createIntent(context, responderFilePath);
                    } else {
                        intent = ZoomPicActivity.createIntentWithRotation(context, responderFilePath, "file_path", responderImageDegrees);
                    }
                    startActivity(intent);
                }
                break;
            }
            case R.id.responder_resolved: {
                hideKeyboard();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                boolean atLeastOneMedia = false;
                // The captured file is encoded on each press: an image through encodeImageToBase64
                // and anything else as raw file bytes. The size in KB is only logged.
                if (responderFilePath != null && !responderFilePath.equals("")) {
                    String encodedImage;
                    if ("image".equals(mediaType)) {
                        encodedImage = encodeImageToBase64(responderFilePath);
                    } else {
                        File videoFile = new File(responderFilePath);
                        long fileSizeInKB = videoFile.length() / 1024;
                        Logger.logError(TAG, "Video File Size " + fileSizeInKB);
                        encodedImage = readFileAsBase64(videoFile);
                    }
                    responderMediaDigest = encodedImage;
                    atLeastOneMedia = true;
                }
                // A non-empty digest leads to the confirm dialog. With no file at all the
                // invalid-media dialog shows. If a file exists but encodes to "", neither branch
                // runs.
                if (responderMediaDigest != null && !responderMediaDigest.equals("")) {
                    confirmAction("RESOLVED");
                } else if (!atLeastOneMedia) {
                    DialogHelper.showInvalidMediaDialog(context, null);
                }
                break;
            }
            case R.id.report_media: {
                hideKeyboard();
                // The viewer opens only after loadMedia has found a local file. A video is passed
                // as "file_url" and an image as "file_path".
                if (resolvedMediaType != null) {
                    Intent intent;
                    if (resolvedMediaType.equals("VIDEO")) {
                        intent = FullScreenVidActivity.createIntentWithType(context, mediaPath, "file_url");
                    } else {
                        intent = ZoomPicActivity.createIntent(context, mediaPath, "file_path");
                    }
                    startActivity(intent);
                }
                break;
            }
            case R.id.imgVw_retry: {
                hideKeyboard();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // A retry without a connection only shows the error. With a connection, loadMedia
                // looks for a local file again before downloading.
                if (!isNetworkAvailable()) {
                    showError("No internet connection.");
                } else {
                    loadMedia();
                }
                break;
            }
            case R.id.mark_closed: {
                hideKeyboard();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // Closing sends the supervisor remarks, while resolving below sends the responder
                // remarks. Both send selectedParams and the stored user id.
                confirmAndSubmit(offence.getOffenseId(), selectedParams, supervisorComments.getText().toString().trim()
                        , SessionPrefs.getUserId(context), "CLOSED");
                break;
            }

            case R.id.mark_resolved: {
                hideKeyboard();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                confirmAndSubmit(offence.getOffenseId(), selectedParams, responderComments.getText().toString().trim()
                        , SessionPrefs.getUserId(context), "RESOLVED");
                break;
            }
            case R.id.imgBtn_location_navigate: {
                // A coordinate of exactly 0 counts as missing. For example, latitude 0 with
                // longitude 73.8 shows the Snackbar.
                if (latitude != 0 && longitude != 0) {
                    openNavigation(v, latitude, longitude);
                } else {
                    Snackbar.make(v, "No location found towards this offence", Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
        }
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
        // Each resume checks for the local file again, so a file deleted in the meantime is
        // downloaded again.
        loadMedia();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNotificationError(String filePath) {
        super.onNotificationError(filePath);

        // The given path becomes the responder media with rotation 0. A stored record, when
        // present, is updated to that path as its media and thumb.
        responderFilePath = filePath;
        responderImageDegrees = 0;
        downloadPending = true;
        if (mediaData != null) {
            mediaData.setMedia(filePath);
            mediaData.setThumb(filePath);
            mediaData.setRotation(0);
            mediaRepository.update(mediaData);
        }
    }

    @Override
    protected void onFailure(String msg, boolean reloadImages) {
        super.onFailure(msg, reloadImages);
        // Only when reloadImages is true does the user get a dialog that leads back to the
        // dashboard. Otherwise nothing more happens here.
        if (reloadImages) {
            DialogHelper.showPlainMessageDialog(context, msg, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    goToDashboard();
                }
            });
        }
    }
    public void showError(String msg){
        // Leaves the retry button visible, which calls loadMedia again when pressed.
        findViewById(R.id.videoProgress).setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        ToastUtils.showToast(context, msg);
    }

    @Override
    protected void onFormSubmitted(String msg) {
        super.onFormSubmitted(msg);
        showProgress(false);
        // Same conditions as copySelectedFile, but passes "" as the second argument to
        // deleteMediaFiles.
        if (getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equals("")) {
            if (location != null) {
                if (mediaType != null && !mediaType.equals("")) {
                    String uploadPath = FileUtils2.generateFileBaseName(context, location.getDateTime());
                    deleteMediaFiles(getIntent().getStringExtra("file"), "", uploadPath, getFileExtension());
                }
            }
        }
        // The success dialog's positive button deletes the stored record and goes to the
        // dashboard.
        DialogHelper.showPlainMessageDialog(context, "Submitted succcessfully", new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                goToDashboard();
            }
        });
    }

    @Override
    protected void onOffenceDetailsListLoaded(List<OffenseReport> list) {
        super.onOffenceDetailsListLoaded(list);

        try {
            if (list != null && list.size() != 0) {
                // Only element 0 is used. An empty or null list shows a Snackbar with RETRY
                // instead.
                offence = list.get(0);
                if (offence.getViolationDetails() != null) {
                    // The lists from the response replace the ones created in bindViews, and each
                    // adapter gets the new list through setItems.
                    mediaItems = offence.getViolationDetails();
                    mediaEntries = offence.getMediaDetails();
                    contacts = offence.getActionDetails();
                    actionItems = offence.getHistory();
                    touristSpot.setText(offence.getTouristSpotName());
                    refNo.setText(offence.getOffenseId());
                    offenceDate.setText(offence.getDateTime());
                    locationText.setText(offence.getLocation());
                    navigateButton.setVisibility(View.VISIBLE);
                    latitude = offence.getLatitude();
                    longitude = offence.getLongitude();
                    // Reads reportedByUserName as a field, while the other values come through
                    // getters.
                    callText.setText(offence.reportedByUserName);

                    // The section name holds two parts split on "|". For "North|Gate 2" the
                    // section card shows "North" and the responder comments are filled with "Gate
                    // 2". "|" alone splits into zero parts and hides the card.
                    if (offence.allowViewSectionYn != null && offence.allowViewSectionYn.equals("Y")) {
                        cardLandmarkSection.setVisibility(View.VISIBLE);
                        if (offence.getSectionName() != null) {
                            String[] sectionArray = offence.getSectionName().split("\\|");
                            if (sectionArray.length > 0) {
                                landmarkSectionText.setText(sectionArray[0]);
                            } else {
                                cardLandmarkSection.setVisibility(View.GONE);
                            }
                            if (sectionArray.length > 1) {
                                if (!(sectionArray[1] == "" || sectionArray[1] == null)) {
                                    responderComments.setText(sectionArray[1].toString());
                                }
                            }
                        }
                    } else {
                        cardLandmarkSection.setVisibility(View.GONE);
                    }

                    // Only "Y" shows the reporter card. null or any other value hides it.
                    if (offence.allowViewReportByYn != null && offence.allowViewReportByYn.equals("Y")) {
                        cardCallReporter.setVisibility(View.VISIBLE);
                    } else {
                        cardCallReporter.setVisibility(View.GONE);
                    }

                    // getLandmark, getComments and getShowStatusYn are read through trimOrEmpty,
                    // so a null there hides the card or the status instead of throwing.
                    if (trimOrEmpty(offence.getLandmark()).equals("")) {
                        cardLandmark.setVisibility(View.GONE);
                    } else {
                        cardLandmark.setVisibility(View.VISIBLE);
                        landmarkText.setText(trimOrEmpty(offence.getLandmark()));
                    }

                    if (trimOrEmpty(offence.getComments()).equals("")) {
                        cardReporterComments.setVisibility(View.GONE);
                    } else {
                        cardReporterComments.setVisibility(View.VISIBLE);
                        reporterCommentsText.setText(offence.getComments());
                    }

                    // Filling the violation list also builds the id string used by both submit
                    // paths.
                    if (mediaItems != null) {
                        mediaAdapter.setItems(mediaItems);
                        selectedParams = buildParamString();
                    }

                    if (trimOrEmpty(offence.getShowStatusYn()).equals("Y")) {
                        if (offence.getStatus() != null && !offence.getStatus().equals("")) {
                            offenceStatus.setVisibility(View.VISIBLE);
                            // FileUtils2.parseStatusBadge turns the status into a label and two
                            // colours. The badge fills and outlines in the same colour with a 15
                            // px corner radius.
                            StatusBadge badge = FileUtils2.parseStatusBadge(offence.getStatus());
                            int bgColor = badge.getBackgroundColor();
                            int textColor = badge.getTextColor();
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(bgColor);
                            gradientDrawable.setCornerRadius(15);
                            gradientDrawable.setStroke(1, bgColor); // size & color
                            offenceStatus.setBackground(gradientDrawable);
                            offenceStatus.setTextColor(textColor);
                            Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
                            offenceStatus.setTypeface(typeFace);
                            offenceStatus.setText(badge.getLabel());
                        } else {
                            offenceStatus.setVisibility(View.GONE);
                        }
                    } else {
                        offenceStatus.setVisibility(View.GONE);
                    }

                    // Each flag below is read trimmed and compared to "Y". A null flag leaves that
                    // card as the layout defined it.
                    if (offence.getAllowResolveYn() != null) {
                        if (offence.getAllowResolveYn().trim().equals("Y")) {
                            cardResolve.setVisibility(View.VISIBLE);
                        } else {
                            cardResolve.setVisibility(View.GONE);
                        }
                    }

                    if (offence.getAllowViewResolveYn() != null) {
                        if (offence.getAllowViewResolveYn().trim().equals("Y")) {
                            cardViewAction.setVisibility(View.VISIBLE);
                            if (contacts != null) {
                                // The contact list is shown only when viewing resolutions is
                                // allowed.
                                contactAdapter.setItems(contacts);
                            }
                        } else {
                            cardViewAction.setVisibility(View.GONE);
                        }
                    }

                    if (offence.getAllowCloseYn() != null) {
                        if (offence.getAllowCloseYn().trim().equals("Y")) {
                            cardClosed.setVisibility(View.VISIBLE);
                        } else {
                            cardClosed.setVisibility(View.GONE);
                        }
                    }

                    if (offence.getAllowViewClosedYn() != null) {
                        // Only "Y" changes anything here. Any other value leaves the closed card
                        // as the layout defined it.
                        if (offence.getAllowViewClosedYn().trim().equals("Y")) {
                            cardAllowViewClosed.setVisibility(View.VISIBLE);
                            closedByText.setText("Closed By: "+offence.getClosedBy());
                            closedDate.setText(offence.getClosedDate());
                            if (offence.getClosedComments() != null && !offence.getClosedComments().trim().equals("")) {
                                closedRemarks.setVisibility(View.VISIBLE);
                                closedRemarks.setText("Remarks: "+offence.getClosedComments());
                            }else {
                                closedRemarks.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (offence.getMarkResolveYn() != null) {
                        if (offence.getMarkResolveYn().trim().equals("Y")) {
                            cardResponderResolveAction.setVisibility(View.VISIBLE);
                        } else {
                            cardResponderResolveAction.setVisibility(View.GONE);
                        }
                    }

                    if (offence.getViewResolveYn() != null) {
                        if (offence.getViewResolveYn().trim().equals("Y")) {
                            cardResponderViewAction.setVisibility(View.VISIBLE);
                            // The history list is filled only when the responder may view actions.
                            if (actionItems != null) {
                                actionAdapter.setItems(actionItems);
                            }
                        } else {
                            cardResponderViewAction.setVisibility(View.GONE);
                        }
                    }

                    // A "file" extra means the screen was opened after a capture, and the
                    // "location" extra must then also be present. The capture point is measured
                    // against the offence in metres and compared with the report's allowed action
                    // distance.
                    if (getIntent().getStringExtra("file") != null) {
                        location = (LocationRecord) getIntent().getSerializableExtra("location");
                        double locationDistance = calculateDistance(location.getLatitude(), location.getLongitude(), latitude, longitude);
                        if (locationDistance > offence.getActionDistance()) {
                            String distanceMsg;
                            double distance = calculateDistance(location.getLatitude(), location.getLongitude(), latitude, longitude);

                            // Above 1000 m the distance is shown in kilometres, for example 2345.6
                            // gives "2.35 Kms". Otherwise it is shown in metres, for example 640.0
                            // gives "640 Mtrs".
                            if (distance > 1000) {
                                distanceMsg = "Distance: " + distanceFormat.format(distance / 1000) + " Kms";
                            } else {
                                distanceMsg = "Distance: " + distanceFormat.format(distance) + " Mtrs";
                            }
                            // When the capture is too far away it is passed to copySelectedFile
                            // and not attached, so responderFilePath and mediaType stay unset.
                            copySelectedFile();
                            ToastUtils.showToast(context, "You are '" + distanceMsg + " away from the place where complaint was registered ");
                        } else {
                            // Within range, the extras become the responder media, the preview is
                            // shown and the image upload or video flag is prepared.
                            mediaData = (MediaItem) getIntent().getSerializableExtra("Data");
                            responderFilePath = getIntent().getStringExtra("file");
                            mediaType = getIntent().getStringExtra("type");
                            responderImageDegrees = getIntent().getIntExtra("rotation", 0);
                            showResponderMedia();
                            prepareResponderMedia();
                        }
                    }

                    // dataLoaded is set before loadMedia so that, when the file is already local,
                    // updateToolbarState can show the share item in the same pass.
                    dataLoaded = true;
                    showProgress(false);
                    loadMedia();
                    updateToolbarState();
                    observeSavedActions();
                } else {
                    showSnackbarMessage("No Violation list found", 1);
                }
            } else {
                showSnackbarMessage("No violations found", 1);
            }
        } catch (
                NullPointerException ne) {
            // A null pointer anywhere above only prints a line, so the screen can stay partly
            // filled.
            System.err.println("Null pointer exception");
        }
    }

    @Override
    public void onSettingsResult(boolean allDenied) {
        super.onSettingsResult(allDenied);
        // When every permission was denied, listening is cancelled, the captured file is deleted
        // and its digest cleared, and the camera screen is opened again before this one finishes.
        if (allDenied) {
            cancelListening();
            try {
                if (!responderFilePath.equals("")) {
                    File file = new File(responderFilePath);
                    if (file.exists()) {
                        file.delete();
                        responderMediaDigest = "";
                    }
                }
            } catch (Exception ex) {
                Logger.logThrowable(ex);
            }
            startActivity(OffenceCameraActivity.createIntent(context, retakeMode, offenceId, mode));
            finish();
        }
    }
}
