package app.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.InputFilter;
import android.util.Base64;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import api.response.ApiResponse;
import api.response.MessageResponse;
import api.response.UserInfoResponse;

import app.citizen.model.ActionRecord;
import app.citizen.model.DashboardCounts;
import app.citizen.model.Disbursement;
import app.citizen.model.ListState;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenceSummary;
import app.citizen.model.VehicleViolation2;
import app.entity.VehicleOffence;
import app.entity.Offence;
import app.citizen.model.MediaAttachment;
import app.citizen.model.OffenderDetails;
import app.citizen.model.OffenseReport;
import app.citizen.model.ViolationEntry;
import app.entity.ServiceDetail;
import app.image.ImageLoader;
import app.model.HomeData;
import app.model.VersionInfo;
import app.prefs.AppStatusPrefs;
import app.prefs.RegisterPrefs;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.ImageConfig;
import app.util.Logger;
import app.viewmodel2.AttachmentViewModel;
import app.viewmodel2.MediaViewModel;
import app.viewmodel2.RecordViewModel;
import app.viewmodel2.DashboardCountsModel;
import app.viewmodel2.TableModel;
import app.viewmodel2.UserServiceViewModel;
import app.viewmodel2.ViolationMasterViewModel;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.services.UploadService;

import event.UploadCounts;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import response.ListResponse;
import response.OffenceDetailResponse;
import response.DashCountResponse;
import response.DisbursementResponse;
import response.OfflineDataResponse;
import response.SentinelProfileResponse;
import response.UserServicesResponse;
import response.ViolationMasterResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The screens' gateway to the server and the local database. Each loadX/submitX call goes through
 * ApiRequests and answers on the UI thread through an onX method that the screen overrides; the
 * defaults do nothing or show the server's message. Members are grouped by the area that calls
 * them.
 */
public abstract class BaseActivity extends BaseLocationActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    // ---- Shared machinery ----

    protected UserServiceViewModel userServiceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userServiceModel = new UserServiceViewModel(getApplication());
        initOffenceModels();
        createDashboardModels();
    }

    /** Shows or hides the screen's progress_layout; the version label and the like follow onSyncStatusChanged. */
    protected void showProgress(boolean show) {
        setVisible(R.id.progress_layout, show);
        onSyncStatusChanged(show);
    }

    protected void showErrorLayout(boolean show) {
        setVisible(R.id.error_layout, show);
    }

    private void setVisible(int id, boolean show) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A failed call: the progress goes and the reason is shown. */
    protected void showRequestError(RetrofitError error) {
        showProgress(false);
        DialogHelper.showRequestFailedDialog(this, DateUtils.errorMessage(this, error), null);
    }

    protected void onSyncStatusChanged(boolean inProgress) {
    }

    protected void onDataRefresh() {
    }

    protected void onLoadComplete() {
    }

    /** Asks FCM for this install's token and keeps it for the device link. */
    protected void registerFcmToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> AppStatusPrefs.setFcmId(this, token));
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** UploadService's network state (EventBus), handed to the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(ListState state) {
        onSpeedEvent(state);
    }

    /** UploadService's queue sizes (EventBus), handed to the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadCounts counts) {
        onPendingOffenceCount(counts.getOffences());
        onPendingComplianceCount(counts.getCompliances());
        onPendingActionCount(counts.getActions());
    }

    protected void onSpeedEvent(ListState state) {
    }

    protected void onPendingOffenceCount(int count) {
    }

    protected void onPendingComplianceCount(int count) {
    }

    protected void onPendingActionCount(int count) {
    }

    // ---- Start, login, logout (issue 6) ----

    /** OTP request: the server sends the OTP; onOtpVerified gets its message, onOtpError a refusal. */
    protected void requestOtp(String type, String phone) {
        showProgress(true);
        // the number the registration form and its request read (RegisterPrefs.getPhone)
        RegisterPrefs.setPhone(this, phone);
        ApiRequests.loginWithOtp(this, phone, type, new Callback<MessageResponse>() {
            @Override
            public void success(MessageResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onOtpVerified(reply.getApiMessage());
                } else {
                    onOtpError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showRequestError(error);
            }
        });
    }

    /** OTP check: on success the session is saved, the device linked and the user goes on. */
    protected void verifyOtp(String phone, String otp) {
        showProgress(true);
        ApiRequests.verifyLoginOtp(this, phone, otp, new Callback<UserInfoResponse>() {
            @Override
            public void success(UserInfoResponse reply, Response response) {
                showProgress(false);
                if (!reply.getApiSuccess()) {
                    onOtpIncorrect(reply.getApiMessage());
                    return;
                }
                SessionPrefs.saveUserDetails(BaseActivity.this, reply, true);
                linkDevice();
                startUploadService();
                if ("Y".equals(reply.getUserDetailRequestYn())) {
                    startActivity(new Intent().setClassName(BaseActivity.this, PROFILE_EDIT_SCREEN));
                } else {
                    startActivity(homeIntent());
                }
                finishAffinity();
            }

            @Override
            public void failure(RetrofitError error) {
                showRequestError(error);
            }
        });
    }

    protected void onOtpVerified(String message) {
    }

    protected void onOtpError(String message) {
        DialogHelper.showMessageOnlyDialog(this, message, null);
    }

    protected void onOtpIncorrect(String message) {
        DialogHelper.showMessageOnlyDialog(this, message, null);
    }

    /** Tells the server which device and FCM token the session user has. */
    protected void linkDevice() {
        ApiRequests.linkDevice2(this, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse reply, Response response) {
                Logger.logError(TAG, "linkDevice " + reply.getApiSuccess());
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError(TAG, "linkDevice failed " + error.getMessage());
            }
        });
    }

    /**
     * A logged-in start: the user's services (role, version record) are fetched and stored, then
     * the home screen opens; without a reply the stored ones serve.
     */
    protected void loadUserDetails(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchUserServices(this, new Callback<UserServicesResponse>() {
            @Override
            public void success(UserServicesResponse reply, Response response) {
                List<VersionInfo> services = reply.getList();
                if (reply.getApiSuccess() && services != null && !services.isEmpty()) {
                    SessionPrefs.saveServiceDetails(BaseActivity.this, services.get(0));
                    userServiceModel.save(services);
                }
                openHome();
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError(TAG, "loadUserDetails failed " + error.getMessage());
                openHome();
            }
        });
    }

    private void openHome() {
        showProgress(false);
        startUploadService();
        startActivity(homeIntent());
        finish();
    }

    /** Logout: the server is told, then the session is cleared and login opens. */
    protected void logoutRemote() {
        showProgress(true);
        ApiRequests.logoutUser2(this, "LOGOUT", new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse reply, Response response) {
                showProgress(false);
                if (!reply.getApiSuccess()) {
                    DialogHelper.showRequestFailedDialog(BaseActivity.this, reply.getApiMessage(), null);
                    return;
                }
                SessionPrefs.clearSession(BaseActivity.this);
                startActivity(LoginActivity.getStartIntent(BaseActivity.this));
                finishAffinity();
            }

            @Override
            public void failure(RetrofitError error) {
                showRequestError(error);
            }
        });
    }

    // The first-profile form comes into the build with issue 12; until then it is named by class
    // name (EditProfileActivity).
    private static final String PROFILE_EDIT_SCREEN = "com.welmeria.tougoaonline.activity.profile.EditProfileActivity";

    protected Intent homeIntent() {
        return DashboardActivity.createIntent(this);
    }

    // ---- Dashboard, drawer, downloads (issue 7) ----

    /** The session user's roles (";"-separated), as the dashboard last read them. */
    public static String userServiceString = "";

    // Room stores of the dashboard; each write runs on its own thread.
    protected DashboardCountsModel mediaTypeModel;
    protected MediaViewModel offenceMediaModel;
    protected final TableModel<OffenceReport> dashboardModel = new TableModel<>(list -> database().listingDaoBase().replaceAll(list),
            () -> database().listingDaoBase().observeRecords());
    protected final TableModel<OffenseReport> offenceDetailModel = new TableModel<>(list -> database().abstractOffenceDetailDao().replaceAll(list));
    protected final TableModel<ViolationEntry> violationDetailModel = new TableModel<>(list -> database().offenceViolationDaoBase().replaceAll(list));
    protected final TableModel<ActionRecord> responderActionModel = new TableModel<>(list -> database().responderActionDao().replaceAll(list));
    /** Offence media rows; those of actions still waiting for upload stay. */
    protected final TableModel<MediaAttachment> mediaModel = new TableModel<>(list -> {
        database().offenceMediaDao().deleteUnsubmitted();
        database().offenceMediaDao().insertAll7(list);
    });

    private AppDatabase database() {
        return AppDatabase.getInstance(this);
    }

    private void createDashboardModels() {
        mediaTypeModel = new DashboardCountsModel(getApplication());
        offenceMediaModel = new MediaViewModel(getApplication());
    }

    /** Counts the TextView up from one value to another. */
    protected void animateCounter(int from, int to, TextView view) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> view.setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }

    protected void showNoInternet() {
        DialogHelper.showMessageOnlyDialog(this, getString(R.string.err_internet_message), null);
    }

    protected void loadProfileImage(ImageView view, String path) {
        ImageLoader.with(this).load(path).placeholder(R.drawable.ic_default_user).into(view);
    }

    /** The dashboard counters of the session user; without a reply, onCountsLoaded(null) (the stored ones serve). */
    protected void loadDashboardCountsUser(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchDashCounts(this, new Callback<DashCountResponse>() {
            @Override
            public void success(DashCountResponse reply, Response response) {
                showProgress(false);
                onCountsLoaded(reply.getApiSuccess() ? reply.getList() : null);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                Logger.logError(TAG, "loadDashboardCountsUser failed " + error.getMessage());
                onCountsLoaded(null);
            }
        });
    }

    protected void onCountsLoaded(List<DashboardCounts> list) {
    }

    /** The pending offences with their violations, media and history, for offline work. */
    protected void loadDashboardList(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchPendingOfflineData(this, new Callback<OfflineDataResponse>() {
            @Override
            public void success(OfflineDataResponse reply, Response response) {
                showProgress(false);
                onDashboardItemsLoaded(reply.getApiSuccess() ? reply.getList() : null);
            }

            @Override
            public void failure(RetrofitError error) {
                showRequestError(error);
            }
        });
    }

    protected void onDashboardItemsLoaded(List<HomeData> items) {
    }

    private LiveData<List<MediaAttachment>> offenceMediaRows;

    /** Hands the stored offence media rows to onOffenceMediaLoaded, now and on each change. */
    protected void observeMediaList() {
        if (offenceMediaRows != null) {
            offenceMediaRows.removeObservers(this);
        }
        offenceMediaRows = database().offenceMediaDao().getAll2();
        offenceMediaRows.observe(this, this::onOffenceMediaLoaded);
    }

    protected void onOffenceMediaLoaded(List<MediaAttachment> list) {
    }

    /** The user's compliance reports kept offline (not yet submitted), once. */
    protected void checkTasksSubmission() {
        LiveData<List<ServiceDetail>> tasks = database().serviceDetailDao().getAllByUserId(SessionPrefs.getUserId(this));
        tasks.observe(this, new Observer<List<ServiceDetail>>() {
            @Override
            public void onChanged(List<ServiceDetail> list) {
                tasks.removeObserver(this);
                onComplianceTasksLoaded(list);
            }
        });
    }

    protected void onComplianceTasksLoaded(List<ServiceDetail> list) {
    }

    protected void onSubmitFinished() {
    }

    /** A Room table of the upload queue changed (table id, change type). */
    protected void onOffenceTableChanged(int tableId, int changeType) {
    }

    protected void onActionTableChanged(int tableId, int changeType) {
    }

    /** The violation master list, kept in Room for the offence forms. */
    protected void loadViolationMaster(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchViolationMaster(this, new Callback<ViolationMasterResponse>() {
            @Override
            public void success(ViolationMasterResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess() && reply.getList() != null) {
                    new Thread(() -> {
                        database().violationDao().deleteAll2();
                        database().violationDao().insertAll2(reply.getList());
                    }).start();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                Logger.logError(TAG, "loadViolationMaster failed " + error.getMessage());
            }
        });
    }

    protected void loadSentinel(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchSentinelProfile(this, new Callback<SentinelProfileResponse>() {
            @Override
            public void success(SentinelProfileResponse reply, Response response) {
                showProgress(false);
                onSentinelLoaded(reply.getApiSuccess() ? reply.getList() : null);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                Logger.logError(TAG, "loadSentinel failed " + error.getMessage());
            }
        });
    }

    protected void onSentinelLoaded(List<OffenderDetails> list) {
    }

    /** With the device's automatic time off, onAutoTimeStatus(true, today's date); else (false, ""). */
    protected void checkAutoTimeSettings(Context context) {
        boolean off = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0;
        onAutoTimeStatus(off, off ? DateFormat.getDateTimeInstance().format(new Date()) : "");
    }

    protected void onAutoTimeStatus(boolean error, String message) {
    }

    // ---- Offences (issue 8) ----

    /** Captured media (MediaItem) waiting to be reported: camera, gallery and report screens. */
    protected MediaViewModel mediaRepository;
    protected ViolationMasterViewModel violationMasterModel;
    /** Comments and remarks: at most 500 characters. */
    protected InputFilter[] messageFilters = {new InputFilter.LengthFilter(500)};

    private void initOffenceModels() {
        mediaRepository = new MediaViewModel(getApplication());
        violationMasterModel = new ViolationMasterViewModel(getApplication());
        actionModel = new RecordViewModel(getApplication());
    }

    /**
     * Rotates and compresses a captured photo into the media folder as baseName.jpg, off the UI
     * thread; onNotificationError then gets the new path (the given path when it can't be read).
     */
    protected void startMediaUploadTask(String path, int rotation, String baseName) {
        new Thread(() -> {
            String result = path;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    File dir = FileUtils2.getMediaDirectory(this);
                    dir.mkdirs();
                    File out = new File(dir, baseName + ".jpg");
                    try (FileOutputStream stream = new FileOutputStream(out)) {
                        bitmap.compress(ImageConfig.compressFormat, 85, stream);
                    }
                    result = out.getAbsolutePath();
                }
            } catch (Exception e) {
                Logger.recordException(e);
            }
            String done = result;
            runOnUiThread(() -> onNotificationError(done));
        }).start();
    }

    /** Answer of startMediaUploadTask: the path of the media to send. */
    protected void onNotificationError(String path) {
    }

    /**
     * Deletes the captured file and, when copyName is given, its processed copy copyName.ext in the
     * media folder. keepName is the copy an upload still needs; it stays.
     */
    protected void deleteMediaFiles(String captured, String copyName, String keepName, String ext) {
        if (captured != null && !captured.isEmpty()) {
            new File(captured).delete();
        }
        if (copyName != null && !copyName.isEmpty()) {
            new File(FileUtils2.getMediaDirectory(this), copyName + "." + ext).delete();
        }
    }

    /**
     * Queues a reported offence (VehicleOffence) and starts UploadService, which sends it with its media
     * (TOUREGOFFENSE); the media's stored copy is named after the offence date. The queue table
     * (SubmitOffence) has no column for the comments, so they are not kept.
     */
    protected void addOffence(String offenceType, String comments, String authority, String mediaCode,
                              String offenceDate, String landmark, String locationSource, String mediaPath,
                              String mediaType, String fileExt, String violations, double latitude,
                              double longitude, String address) {
        VehicleOffence offence = new VehicleOffence(SessionPrefs.getUserId(this),
                FileUtils2.generateFileBaseName(this, offenceDate), offenceType, authority, "N", mediaCode,
                offenceDate, landmark, locationSource, mediaPath, mediaType, fileExt, violations,
                latitude, longitude, address, 0);
        new AttachmentViewModel(getApplication()).insertAttachment(offence);
        startUploadService();
        onOffenceAdded();
    }

    protected void onOffenceAdded() {
    }

    /** Refreshes the stored violation master from the server (VIOMASTER). */
    protected void loadViolationMasterList(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchViolationMaster(this, listCallback(violationMasterModel::save));
    }

    /** Reported offences (r_offlst / all_reported) → onDetailsLoaded. */
    protected void loadOffenceCodes(boolean showLoader, String listType) {
        showProgress(showLoader);
        ApiRequests.fetchOffenceList(this, listType, listCallback(this::onDetailsLoaded));
    }

    /** The offences under a dashboard counter (r_pendclose, all_bspend ...) → onViolationsListLoaded. */
    protected void loadViolations(boolean showLoader, String listType) {
        showProgress(showLoader);
        ApiRequests.fetchBeachListByKey(this, listType, listCallback(this::onViolationsListLoaded));
    }

    protected void loadApprovedUsers(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchApprovedPoints(this, listCallback(this::onUserApprovalListLoaded));
    }

    protected void loadPendingUsers(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchPendingOffences(this, listCallback(this::onUserApprovalListLoaded));
    }

    protected void loadRejectedUsers(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchRejectedList(this, listCallback(this::onUserApprovalListLoaded));
    }

    /** A list reply: its rows go to onList; a refusal or failure goes to onOtpError. */
    private <R extends ListResponse<T>, T> Callback<R> listCallback(Consumer<List<T>> onList) {
        return new Callback<R>() {
            @Override
            public void success(R reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onList.accept(reply.getList() != null ? reply.getList() : new ArrayList<>());
                } else {
                    onOtpError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onOtpError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        };
    }

    protected void onDetailsLoaded(List<OffenceSummary> offences) {
    }

    protected void onViolationsListLoaded(List<OffenceReport> offences) {
    }

    protected void onUserApprovalListLoaded(List<VehicleViolation2> offences) {
    }

    /** The responder actions kept for the offence detail (SubmitAction rows, queued or stored). */
    protected RecordViewModel actionModel;

    /** One offence with its violations, media, officers and history (OFFENSEDTLS) → onOffenceDetailsListLoaded. */
    protected void loadOffenceDetails(String offenceId, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchOffenceDetails(this, offenceId, new Callback<OffenceDetailResponse>() {
            @Override
            public void success(OffenceDetailResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onOffenceDetailsListLoaded(reply.getList());
                } else {
                    onOffenceError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onOffenceError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        });
    }

    /** The stored copy of an offence (saved with the dashboard's offline list), once. */
    protected void loadOfflineOffence(boolean showLoader, String offenceId) {
        showProgress(showLoader);
        LiveData<List<OffenseReport>> stored = AppDatabase.getInstance(this).abstractOffenceDetailDao().getByOffenceId(offenceId);
        stored.observe(this, new Observer<List<OffenseReport>>() {
            @Override
            public void onChanged(List<OffenseReport> list) {
                stored.removeObserver(this);
                showProgress(false);
                onOffenceDetailsListLoaded(list);
            }
        });
    }

    protected void onOffenceDetailsListLoaded(List<OffenseReport> list) {
    }

    protected void onOffenceError(String message) {
    }

    /**
     * Queues a responder action with its media (SubmitAction) for UploadService, which sends it
     * (TOUACTIONSAVEBEACH); the offence's offline copy goes, as it has been acted on.
     */
    protected void addAction(String status, String offenceId, String objectId, String mediaPath, String mediaType,
                             String mediaCode, String fileExt, String violations, String remarks, String dateTime,
                             String userId, double latitude, double longitude, String source, String address) {
        Offence action = new Offence(offenceId, status, objectId, mediaPath, mediaType, mediaCode, fileExt, violations,
                remarks, dateTime, userId, latitude, longitude, source, address, 0);
        AppDatabase database = AppDatabase.getInstance(this);
        new Thread(() -> database.offenceListDao().processOffence(action)).start();
        startUploadService();
        onFormSubmitted("Action queued for upload");
    }

    /** A supervisor's or responder's remark and status without media, sent at once. */
    protected void submitActionUpdate(String offenceId, String violations, String remarks, String status, String userId) {
        showProgress(true);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Offence action = new Offence(offenceId, status, FileUtils2.generateFileBaseName(this, now), "", "", "", "",
                violations, remarks, now, userId, 0, 0, "", "", 0);
        ApiRequests.saveBeachAction(this, action, "", new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onFormSubmitted(reply.getApiMessage());
                } else {
                    onFailure(reply.getApiMessage(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onFailure(DateUtils.errorMessage(BaseActivity.this, error), false);
            }
        });
    }

    protected void onFormSubmitted(String message) {
    }

    /** A refused or failed submit; reload tells whether the screen should start over. */
    protected void onFailure(String message, boolean reload) {
        DialogHelper.showMessageOnlyDialog(this, message, null);
    }

    /** A photo as Base64 JPEG (quality 85); "" when it can't be read. */
    protected String encodeImageToBase64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(ImageConfig.compressFormat, 85, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A file's bytes as Base64; "" when it can't be read. */
    protected String readFileAsBase64(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.recordException(e);
            return "";
        }
    }

    protected String trimOrEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    /** Shares an offence's media with its reference, place and status. */
    protected void shareOffenceIfExists(File media, OffenseReport offence) {
        if (!media.exists()) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType(media.getName().endsWith(".mp4") ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", media))
                .putExtra(Intent.EXTRA_TEXT, offence.getOffenseId() + " " + trimOrEmpty(offence.getTouristSpotName())
                        + " " + trimOrEmpty(offence.getStatus()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share"));
    }

    // ---- Compliance (issue 9) ----

    // ---- Inventory (issue 10) ----

    // ---- Attendance, beach capture, grievance (issue 11) ----

    // ---- Registration, profiles, services, rewards (issue 12) ----

    /** The user's deposited reward disbursements (the drawer's disbursement list, issue 7). */
    protected void loadViolationMasters(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchDisbursementDeposited(this, new Callback<DisbursementResponse>() {
            @Override
            public void success(DisbursementResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onViolationsLoaded(reply.getList());
                } else {
                    onOtpError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showRequestError(error);
            }
        });
    }

    protected void onViolationsLoaded(List<Disbursement> list) {
    }

    // ---- Notifications, feedback, pages, speed test (issue 13) ----

    // ---- Background work, push (issue 14) ----

    /** The upload service's first start (login or a logged-in start); ServiceReceiver restarts it after. */
    protected void startUploadService() {
        ContextCompat.startForegroundService(this, new Intent(this, UploadService.class));
    }

}
