package app.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import api.response.ApiResponse;
import api.response.MessageResponse;
import api.response.SentinelResponse;
import api.response.UserInfoResponse;

import app.citizen.model.ActionRecord;
import app.citizen.model.BeachItem;
import app.citizen.model.BeachItemInspection;
import app.citizen.model.ComplianceSlot;
import app.citizen.model.CommentItem;
import app.citizen.model.BankBranch;
import app.citizen.model.BeachItem2;
import app.citizen.model.BeachItemReport;
import app.citizen.model.BeachReport;
import app.citizen.model.DashboardCounts;
import app.citizen.model.Disbursement;
import app.citizen.model.FeedbackItem;
import app.citizen.model.ListState;
import app.citizen.model.MediaAttachment;
import app.citizen.model.Notification2;
import app.citizen.model.OffenceReport;
import app.citizen.model.OffenceSummary;
import app.citizen.model.OffenderDetails;
import app.citizen.model.OffenseReport;
import app.citizen.model.QueryRecord;
import app.citizen.model.ReportBundle;
import app.citizen.model.ReportSlot;
import app.citizen.model.RewardRecord;
import app.citizen.model.StatusBundle;
import app.citizen.model.StatusCode;
import app.citizen.model.StatusEntry;
import app.citizen.model.StatusItem;
import app.citizen.model.StringHolder;
import app.citizen.model.TouristSpotInspection;
import app.citizen.model.UserProfile;
import app.citizen.model.VehicleViolation;
import app.citizen.model.ViolationEntry;
import app.dao2.OffenceDao;
import app.dao.CountryDao;
import app.dao.StatesDao;
import app.dao.SubmitActionDao2;
import app.entity.ServiceDetail;
import app.entity.BeachPeriod;
import app.citizen.model.VehicleViolation2;
import app.dao.AttendanceDao;
import app.entity.ItemRecord;
import app.entity.Offence;
import app.entity.VehicleOffence;
import app.image.ImageLoader;
import app.model.HomeData;
import app.model.InOutRecord;
import app.model.ItemDetail;
import app.model.ItemStock;
import app.model.VersionInfo;
import app.offence.dao.OffenceActionDao;
import app.offence.dao.SubmitActionBase;
import app.notification.NotificationData;
import app.prefs.AppStatusPrefs;
import app.prefs.RegisterPrefs;
import app.prefs.SessionPrefs;
import app.secure.Base64Util;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.ImageConfig;
import app.util.FileUtils;
import app.util.Logger;
import app.viewmodel2.AttachmentViewModel;
import app.viewmodel2.BeachRepository;
import app.viewmodel2.ComplianceRepository;
import app.viewmodel2.DashboardCountsModel;
import app.viewmodel2.EventViewModel;
import app.viewmodel2.ItemStockViewModel;
import app.viewmodel2.LocationViewModel;
import app.viewmodel2.MediaViewModel;
import app.viewmodel2.RecordViewModel;
import app.viewmodel2.ReportViewModel;
import app.viewmodel2.TableModel;
import app.viewmodel2.UserServiceViewModel;
import app.viewmodel2.ViolationMasterViewModel;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.activity.beach.register.RegisterDetailDeclarationActivity;
import com.welmeria.tougoaonline.activity.common.AvailableServiceListActivity;
import com.welmeria.tougoaonline.activity.common.feedback.FeedbackDetailActivity;
import com.welmeria.tougoaonline.activity.common.notification.NotificationDetailActivity;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.services.UploadService;

import event.UploadCounts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import response.ListResponse;
import response.OffenceDetailResponse;
import response.AttendanceDetailResponse;
import response.BankBranchResponse;
import response.CleaningListResponse;
import response.ComplianceDashboardResponse;
import response.CountryListResponse;
import response.DashCountResponse;
import response.DisbursementResponse;
import response.OfflineDataResponse;
import response.RewardDetailResponse;
import response.RewardListResponse;
import response.SaveResponse;
import response.SentinelProfileResponse;
import response.ServerTimeResponse;
import response.TotalComplianceListResponse;
import response.UpdatedComplianceListResponse;
import response.ServiceListResponse;
import response.StateListResponse;
import response.UserProfileResponse;
import response.UserServicesResponse;
import response.ViolationMasterResponse;
import response.WardenStatusResponse;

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
        createRegistrationModels();
        createDashboardModels();
        initComplianceModels();
        initAttendanceModels();
        initInventoryModels();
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

    // ---- Start, login, logout ----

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

    /**
     * OTP check: on success the session is saved, the device linked and the user goes on, to the
     * details form or, as a logged-in start does, through loadUserDetails.
     */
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
                if ("Y".equals(reply.getUserDetailRequestYn())) {
                    startUploadService();
                    startActivity(RegisterDetailDeclarationActivity.createIntent(BaseActivity.this));
                    finishAffinity();
                } else {
                    loadUserDetails(true);
                }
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
        ApiRequests.linkDevice(this, new Callback<ApiResponse>() {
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
     * A logged-in start or login: the user's services (role, version record) are fetched and stored, then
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
                } else if (reply.getApiSuccess()) {
                    // no service registered yet: the user chooses one
                    startActivity(AvailableServiceListActivity.createIntent(BaseActivity.this));
                    finishAffinity();
                    return;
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
        // after a login the login screens below close too
        finishAffinity();
    }

    /** Logout: the server is told, then the session is cleared and login opens. */
    protected void logoutRemote() {
        showProgress(true);
        ApiRequests.logoutUser(this, "LOGOUT", new Callback<ApiResponse>() {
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


    protected Intent homeIntent() {
        return DashboardActivity.createIntent(this);
    }

    // ---- Dashboard, drawer, downloads ----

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
        once(database().serviceDetailDao().getAllByUserId(SessionPrefs.getUserId(this)), this::onComplianceTasksLoaded);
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

    protected void loadSentinel(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchSentinelProfile(this, new Callback<SentinelProfileResponse>() {
            @Override
            public void success(SentinelProfileResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess() && reply.getList() != null && !reply.getList().isEmpty()) {
                    SessionPrefs.setImage(BaseActivity.this, reply.getList().get(0)); // the profile picture other screens show
                }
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

    // ---- Offences ----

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
     * media folder. keepName is the copy an upload still needs; it stays, also when it is the captured
     * file itself (the cameras record a video as keepName.ext, the queued media).
     */
    protected void deleteMediaFiles(String captured, String copyName, String keepName, String ext) {
        if (captured != null && !captured.isEmpty()
                && !new File(captured).equals(new File(FileUtils2.getMediaDirectory(this), keepName + "." + ext))) {
            new File(captured).delete();
        }
        if (copyName != null && !copyName.isEmpty()) {
            new File(FileUtils2.getMediaDirectory(this), copyName + "." + ext).delete();
        }
    }

    /**
     * Queues a reported offence (VehicleOffence) and starts UploadService, which sends it with its media
     * (TOUREGOFFENSE); the media's stored copy is named after the offence date. The comments are
     * queued with it.
     */
    protected void addOffence(String offenceType, String comments, String authority, String mediaCode,
                              String offenceDate, String landmark, String locationSource, String mediaPath,
                              String mediaType, String fileExt, String violations, double latitude,
                              double longitude, String address) {
        VehicleOffence offence = new VehicleOffence(SessionPrefs.getUserId(this),
                FileUtils2.generateFileBaseName(this, offenceDate), offenceType, authority, "N", mediaCode,
                offenceDate, landmark, locationSource, mediaPath, mediaType, fileExt, violations,
                latitude, longitude, address, 0);
        offence.setComments(comments);
        new AttachmentViewModel(getApplication()).insertAttachment(offence);
        startUploadService();
        onOffenceAdded();
    }

    protected void onOffenceAdded() {
    }

    /** Refreshes the stored violation master from the server (VIOMASTER). */
    protected void loadViolationMasterList(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchViolationMaster(this, listCallback(violationMasterModel::save, this::onOtpError));
    }

    /** Reported offences (r_offlst / all_reported) → onDetailsLoaded. */
    protected void loadOffenceCodes(boolean showLoader, String listType) {
        showProgress(showLoader);
        ApiRequests.fetchOffenceList(this, listType, listCallback(this::onDetailsLoaded, this::onOtpError));
    }

    /** The offences under a dashboard counter (r_pendclose, all_bspend ...) → onViolationsListLoaded. */
    protected void loadViolations(boolean showLoader, String listType) {
        showProgress(showLoader);
        ApiRequests.fetchBeachListByKey(this, listType, listCallback(this::onViolationsListLoaded, this::onOtpError));
    }

    protected void loadApprovedUsers(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchApprovedPoints(this, listCallback(this::onUserApprovalListLoaded, this::onOtpError));
    }

    protected void loadPendingUsers(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchPendingOffences(this, listCallback(this::onUserApprovalListLoaded, this::onOtpError));
    }

    protected void loadRejectedUsers(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchRejectedList(this, listCallback(this::onUserApprovalListLoaded, this::onOtpError));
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

    /**
     * The stored copy of an offence (saved with the dashboard's offline list), once, with the
     * violations, media and history saved beside it attached as the online reply carries them.
     */
    protected void loadOfflineOffence(boolean showLoader, String offenceId) {
        showProgress(showLoader);
        OffenceActionDao stored = database().offenceListDao();
        once(database().abstractOffenceDetailDao().getByOffenceId(offenceId), list ->
                once(stored.getByKey(offenceId), violations ->
                        once(stored.getOffenceMedia(offenceId), media ->
                                once(stored.getByOffId(offenceId), history -> {
                                    for (OffenseReport offence : list) {
                                        offence.setViolationDetails(violations);
                                        offence.setMediaDetails(media);
                                        offence.setHistory(history);
                                    }
                                    showProgress(false);
                                    onOffenceDetailsListLoaded(list);
                                }))));
    }

    /** Hands the rows to onRows once, on the UI thread. */
    private <T> void once(LiveData<List<T>> rows, Consumer<List<T>> onRows) {
        rows.observe(this, new Observer<List<T>>() {
            @Override
            public void onChanged(List<T> list) {
                rows.removeObserver(this);
                onRows.accept(list);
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

    // ---- Compliance ----

    /** The compliance dashboards' store: report slots, their uploaded reports, items and attendance (Room). */
    protected ComplianceRepository compRepository;
    /** The compliance reports queued for upload (SubmitComplianceReport). */
    protected OffenceDao complianceModel;
    /** Rows to upload: a report is queued here and UploadService sends it. */
    protected EventViewModel complianceQueue;
    protected BeachRepository beachRepository;
    /** The session user's roles (";"-separated in SessionPrefs). */
    protected List<String> userServiceList;
    /** Names and landmarks: at most 100 characters. */
    protected InputFilter[] nameFilters = {new InputFilter.LengthFilter(100)};

    private void initComplianceModels() {
        userServiceList = Arrays.asList(SessionPrefs.getUserRole(this).split(";"));
        AppDatabase db = AppDatabase.getInstance(this);
        compRepository = new ComplianceRepository(getApplication());
        complianceModel = db.serviceDetailDao();
        beachRepository = new BeachRepository(getApplication());
        complianceQueue = new EventViewModel(getApplication());
    }

    /** The user's compliance reports of a service (TOU2001, TOU0601 ...) for a beach and date (COMPLIANCELISTING) → onTasksLoaded; null when they can't be had. */
    protected void loadTasks(boolean showLoader, String type, String date, String beachId) {
        loadTasksByDate(showLoader, type, date, beachId, null);
    }

    /** As loadTasks, only the reports of one time slot when slotId is given. */
    protected void loadTasksByDate(boolean showLoader, String type, String date, String beachId, String slotId) {
        showProgress(showLoader);
        ApiRequests.fetchCleaningList(this, beachId, date, date, new Callback<CleaningListResponse>() {
            @Override
            public void success(CleaningListResponse reply, Response response) {
                showProgress(false);
                List<ServiceDetail> tasks = new ArrayList<>();
                if (reply.getApiSuccess() && reply.getList() != null) {
                    for (ServiceDetail task : reply.getList()) {
                        if (type.equals(task.getServiceDtlId()) && (slotId == null || slotId.equals(task.getTimeslotId()))) {
                            tasks.add(task);
                        }
                    }
                }
                onTasksLoaded(tasks);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onTasksLoaded(null);
            }
        });
    }

    protected void onTasksLoaded(List<ServiceDetail> tasks) {
    }

    /** COMPLIANCEDASH: the beach's slots, reports, items and attendance for a date → onDashboardCountsLoaded, else onDashboardError. */
    protected void loadDashboardSummary(boolean showLoader, String beachId, String date, String offlineTask) {
        showProgress(showLoader);
        ApiRequests.fetchComplianceDashboard(this, date, date, beachId, new Callback<ComplianceDashboardResponse>() {
            @Override
            public void success(ComplianceDashboardResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess() && reply.getList() != null && !reply.getList().isEmpty()) {
                    ReportBundle bundle = reply.getList().get(0);
                    onDashboardCountsLoaded(bundle.getMainList(), bundle.getSubList(), bundle.getSubListTwo(), bundle.getSubListThree());
                } else {
                    onDashboardError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onDashboardError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        });
    }

    protected void onDashboardCountsLoaded(List<ReportSlot> slots, List<ServiceDetail> reports, List<ItemDetail> items, List<InOutRecord> attendance) {
    }

    protected void onDashboardError(String message) {
    }

    /** The warden statuses (INVSTATUSCOMPLIANCE) of a beach and date → onTaskListsLoaded (nulls when they can't be had). */
    protected void loadOffenceSummary(boolean showLoader, String beachId, String date, String type) {
        showProgress(showLoader);
        ApiRequests.fetchWardenStatus(this, date, date, beachId, new Callback<WardenStatusResponse>() {
            @Override
            public void success(WardenStatusResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess() && reply.getList() != null && !reply.getList().isEmpty()) {
                    StatusBundle bundle = reply.getList().get(0);
                    onTaskListsLoaded(bundle.getDetails(), bundle.getStatuses());
                } else {
                    onTaskListsLoaded(null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onTaskListsLoaded(null, null);
            }
        });
    }

    protected void onTaskListsLoaded(List<StatusItem> wardenStatuses, List<StatusEntry> statuses) {
    }

    /** Saves a warden status (COMPLIANCESTATUSSAVE) for an item of a beach under a service → onRequestSuccess / onRequestError. */
    protected void updateStatus(boolean showLoader, String beachId, String statusCode, String itemKey, String date, String type) {
        showProgress(showLoader);
        ApiRequests.saveWardenStatus(this, beachId, type, itemKey, SessionPrefs.getUserId(this), statusCode, new Callback<SaveResponse>() {
            @Override
            public void success(SaveResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onRequestSuccess();
                } else {
                    onRequestError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onRequestError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        });
    }

    protected void onRequestSuccess() {
    }

    protected void onRequestError(String message) {
    }

    /** The reports the server holds for a time slot and date (ITEMDATA) → onComplianceSlotsLoaded (null when they can't be had). */
    protected void loadDashboardCounts(boolean showLoader, String beachId, String date, String slotId) {
        showProgress(showLoader);
        ApiRequests.fetchTtlComplianceList(this, slotId, date, date, new Callback<TotalComplianceListResponse>() {
            @Override
            public void success(TotalComplianceListResponse reply, Response response) {
                showProgress(false);
                onComplianceSlotsLoaded(reply.getApiSuccess() ? reply.getList() : null);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onComplianceSlotsLoaded(null);
            }
        });
    }

    protected void onComplianceSlotsLoaded(List<ComplianceSlot> slots) {
    }

    /** The beach's items of one type (COMPLIANCEDASH's item list) → onUserListLoaded; null when they can't be had. */
    protected void loadSearchResults(boolean showLoader, String beachId, String itemType, String date) {
        showProgress(showLoader);
        ApiRequests.fetchComplianceDashboard(this, date, date, beachId, new Callback<ComplianceDashboardResponse>() {
            @Override
            public void success(ComplianceDashboardResponse reply, Response response) {
                showProgress(false);
                List<ItemDetail> items = null;
                if (reply.getApiSuccess() && reply.getList() != null && !reply.getList().isEmpty()) {
                    items = new ArrayList<>();
                    for (ItemDetail item : reply.getList().get(0).getSubListTwo()) {
                        if (itemType.equals(item.getItemType())) {
                            items.add(item);
                        }
                    }
                }
                onUserListLoaded(items);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onUserListLoaded(null);
            }
        });
    }

    protected void onUserListLoaded(List<ItemDetail> items) {
    }

    /** The beach's items of one type with their compliance state (BINCOMPLIANCELISTING) → onInventoryLoaded; null when they can't be had. */
    protected void loadDetails(boolean showLoader, String beachId, String itemType, String date) {
        showProgress(showLoader);
        ApiRequests.fetchUpdComplianceList(this, date, date, beachId, new Callback<UpdatedComplianceListResponse>() {
            @Override
            public void success(UpdatedComplianceListResponse reply, Response response) {
                showProgress(false);
                List<BeachItem> items = null;
                if (reply.getApiSuccess() && reply.getList() != null) {
                    items = new ArrayList<>();
                    for (BeachItem item : reply.getList()) {
                        if (itemType.equals(item.getItemType())) {
                            items.add(item);
                        }
                    }
                }
                onInventoryLoaded(items);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onInventoryLoaded(null);
            }
        });
    }

    protected void onInventoryLoaded(List<BeachItem> items) {
    }

    /** A compliance report the server holds (TIMESLOTDTL, by report or slot id) → onOffenceItemsLoaded, else onOffenceListError. */
    protected void loadOffenceDetailsById(String id, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchComplianceDetails(this, id, listReply(this::onOffenceItemsLoaded, this::onOffenceListError));
    }

    protected void onOffenceItemsLoaded(List<TouristSpotInspection> items) {
    }

    protected void onOffenceListError(String message) {
    }

    /** An item compliance report the server holds (BINCOMPLIANCEDESC) → onOffenceListLoaded, else onBinStatusError. */
    protected void loadViolationDetails(boolean showLoader, String id) {
        showProgress(showLoader);
        ApiRequests.fetchComplianceItemDetail(this, id, listReply(this::onOffenceListLoaded, this::onBinStatusError));
    }

    protected void onOffenceListLoaded(List<BeachItemInspection> items) {
    }

    protected void onBinStatusError(String message) {
    }

    /** A list reply: its rows, when it has them, go to onList; a refusal, a missing list or a failure to onError. */
    private <R extends ListResponse<T>, T> Callback<R> listReply(Consumer<List<T>> onList, Consumer<String> onError) {
        return new Callback<R>() {
            @Override
            public void success(R reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess() && reply.getList() != null) {
                    onList.accept(reply.getList());
                } else {
                    onError.accept(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onError.accept(DateUtils.errorMessage(BaseActivity.this, error));
            }
        };
    }

    /**
     * A report still queued on this device (type, oid), in the form its detail screen shows:
     * beach compliance → onOffenceItemsLoaded, item compliance → onOffenceListLoaded.
     */
    protected void loadComplianceTasks(boolean showLoader, String type, String oid) {
        showProgress(showLoader);
        once(complianceModel.getByPair(type, oid), reports -> {
            showProgress(false);
            String staff = SessionPrefs.getUsername(BaseActivity.this);
            String designation = SessionPrefs.getUserDesg(BaseActivity.this);
            if ("TOU2001".equals(type)) {
                List<TouristSpotInspection> items = new ArrayList<>();
                for (ServiceDetail r : reports) {
                    items.add(new TouristSpotInspection(r.getLocation(), r.getBeachName(), r.getMedia(), r.getMediaType(), staff, "",
                            r.getDateTime(), r.getLocation(), r.getComments(), r.getLandmark(), r.getSlotName(), designation,
                            r.getOid(), r.getLatitude(), r.getLongitude()));
                }
                onOffenceItemsLoaded(items);
            } else {
                List<BeachItemInspection> items = new ArrayList<>();
                for (ServiceDetail r : reports) {
                    items.add(new BeachItemInspection(r.getTimeslotId(), r.getBeachName(), r.getItemName(), r.getItemCode(),
                            r.getDateTime(), "Pending", "", r.getComments(), r.getMedia(), r.getMediaType(), staff, "",
                            designation, r.getLatitude(), r.getLongitude(), r.getOid(), r.getOid()));
                }
                onOffenceListLoaded(items);
            }
        });
    }

    /** UploadService's queue sizes: an empty compliance queue is the compliance upload done, (2, 2). */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onComplianceQueue(UploadCounts counts) {
        if (counts.getCompliances() == 0) {
            updateComplianceBadge(2, 2);
        }
    }

    /** UploadService's compliance progress: (2, 2) once nothing is left to upload. */
    protected void updateComplianceBadge(int taskIndex, int status) {
    }

    /**
     * Queues a compliance report (beach TOU2001, item TOU0601) with its media for UploadService,
     * which sends it; the media's stored copy is named after the report time.
     */
    protected void addComplianceOffence(int position, String serviceType, String comments, String authority,
                                        String evidenceType, String dateTime, String landmark, String gpsSource,
                                        String media, String mediaType, String fileExt, String timeslotId,
                                        double latitude, double longitude, String location, String beachId,
                                        String beachName, String slotName, String itemKey, String itemName, String itemCode) {
        ServiceDetail report = new ServiceDetail(0, SessionPrefs.getUserId(this), FileUtils2.generateFileBaseName(this, dateTime),
                serviceType, dateTime, evidenceType, latitude, longitude, location, landmark, comments, gpsSource, media,
                mediaType, fileExt, "", timeslotId, beachId, beachName, slotName, "N", itemKey, itemName, itemCode, position);
        complianceQueue.insertEvent(report);
        onComplianceAdded();
    }

    protected void onComplianceAdded() {
    }

    /** Inclusive-ratio downsampling towards the given bounds: landscape by height, else by width. */
    protected int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        return width > height ? Math.round((float) height / reqHeight) : Math.round((float) width / reqWidth);
    }

    /** The photo at path (or its stored copy name.ext when the path is gone), downsampled and JPEG-encoded, as base64; "" when unreadable. */
    protected String readImageAsBase64(String path, String name, String ext) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file = new File(FileUtils2.getMediaDirectory(this), name + "." + ext);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateSampleSize(options, 1080, 1920);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(ImageConfig.compressFormat, 85, out);
            return Base64Util.encodeBase64(out.toByteArray());
        } catch (Exception e) {
            Logger.recordException(e);
            return "";
        }
    }

    /** A video or other file as base64; "" when unreadable. */
    protected String readFileAsBase64(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return Base64Util.encodeBase64(bytes);
        } catch (Exception e) {
            Logger.recordException(e);
            return "";
        }
    }

    // ---- Inventory ----

    /** Counts per beach and item type (InventoryCnt), as the server last sent them. */
    protected ItemStockViewModel itemStockRepository;
    /** Inventory items kept on the device until their upload succeeds (SubmitInventory). */
    protected ReportViewModel inventoryRepository;
    /** Remarks of an inventory status change. */
    protected InputFilter[] inputFilters = {new InputFilter.LengthFilter(500)};
    private LiveData<List<ItemRecord>> inventoryQueue;
    private boolean inventoryUploading, inventoryHalted;

    private void initInventoryModels() {
        itemStockRepository = new ItemStockViewModel(getApplication());
        inventoryRepository = new ReportViewModel(getApplication());
    }

    /** The server's counts per item type (OFFLINEITMCOUNT) → onMessagesLoaded, or onEventError. */
    protected void loadNotifications(boolean showLoader, String beachId) {
        showProgress(showLoader);
        ApiRequests.fetchInventoryCount(this, beachId, listCallback(this::onMessagesLoaded, this::onEventError));
    }

    protected void onMessagesLoaded(List<ItemStock> counts) {
    }

    protected void onEventError(String message) {
    }

    /** The beach's items of one type (INVENTORYLIST) → onDetailsList. */
    protected void loadLocationInfo(boolean showLoader, String beachId, String itemType) {
        showProgress(showLoader);
        ApiRequests.fetchInventoryList(this, beachId, itemType, listCallback(this::onDetailsList, this::showInventoryFailure));
    }

    protected void onDetailsList(List<BeachItem2> items) {
    }

    /** The statuses an item can be given (INVSTATUS) → onBinStatusLoaded. */
    protected void loadBinStatus(boolean showLoader, String item) {
        showProgress(showLoader);
        ApiRequests.fetchBinStatuses(this, item, listCallback(this::onBinStatusLoaded, this::showInventoryFailure));
    }

    protected void onBinStatusLoaded(List<StatusCode> statuses) {
    }

    /** Sets an item's status on the server (UPDATESTATUS) → onMediaAdded, or onUploadError. */
    protected void updateOffenceStatus(String itemKey, String statusCode, String remarks, String beachId, String itemType) {
        ApiRequests.updateInventoryStatus(this, statusCode, itemKey, "N", new Callback<SaveResponse>() {
            @Override
            public void success(SaveResponse reply, Response response) {
                if (reply.getApiSuccess()) {
                    onMediaAdded();
                } else {
                    onUploadError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onUploadError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        });
    }

    protected void onMediaAdded() {
    }

    protected void onUploadError(String message) {
    }

    /** An uploaded item with its status history (ITEMDESCRIPTION) → onInventoryItemsLoaded. */
    protected void loadBinInventory(boolean showLoader, String itemKey) {
        showProgress(showLoader);
        ApiRequests.fetchInventoryDetails(this, itemKey, listCallback(this::onInventoryItemsLoaded, this::onInventoryError));
    }

    /** An item still on the device, by its row id → onInventoryItemsLoaded (empty when it is gone). */
    protected void loadInventoryList(boolean showLoader, String id) {
        withQueuedItem(id, item -> onInventoryItemsLoaded(item == null ? new ArrayList<>() : Collections.singletonList(
                new BeachItemReport(id, item.getOid(), item.getBeachName(), item.getItemName(), item.getItemCode(),
                        item.getDateSubmitted(), "#ffbf00:PENDING:#FFFFFF", item.getComments(), item.getMedia(),
                        item.getMediaType(), item.getLatitude(), item.getLongitude(), null))));
    }

    protected void onInventoryItemsLoaded(List<BeachItemReport> items) {
    }

    protected void onInventoryError(String message) {
    }

    private void showInventoryFailure(String message) {
        DialogHelper.showRequestFailedDialog(this, message, null);
    }

    /** Gives an item still on the device a new code → onInventoryAdded. */
    protected void setInventoryStatus(String id, String itemCode) {
        withQueuedItem(id, item -> {
            if (item == null) {
                onInventoryError("No Bin item found");
                return;
            }
            ItemRecord changed = new ItemRecord(item.getItemType(), item.getKey(), item.getBeachId(), item.getBeachName(),
                    item.getMedia(), item.getMediaType(), item.getEvidenceType(), item.getFileExt(), item.getItemName(),
                    itemCode, item.getComments(), item.getLatitude(), item.getLongitude(), item.getRemarks(), item.getUserId(),
                    item.getOid(), item.getFunctionalYn(), item.getDateSubmitted(), item.getLocation(), item.getGpsSource(),
                    item.getPosition());
            changed.setId(item.getId());
            inventoryRepository.updateReport(changed);
            onInventoryAdded();
        });
    }

    /**
     * A new item with its photo or video: sent at once (TOUITEMDETAILS) and counted as entered; when
     * it can't be sent it is kept on the device for startSubmission. Either way → onInventoryAdded.
     */
    protected void addInventoryItem(String itemType, String key, String beachId, String beachName, String media,
                                    String mediaType, String evidenceType, String fileExt, String itemName,
                                    String itemCode, String comments, double latitude, double longitude,
                                    String remarks, String oid, String functionalYn, String dateSubmitted,
                                    String location, String gpsSource) {
        showProgress(true);
        ItemRecord item = new ItemRecord(itemType, key, beachId, beachName, media, mediaType, evidenceType, fileExt,
                itemName, itemCode, comments, latitude, longitude, remarks, SessionPrefs.getUserId(this), oid,
                functionalYn, dateSubmitted, location, gpsSource, 0);
        uploadInventoryItem(item, sent -> {
            if (!sent) {
                inventoryRepository.insertReport(item);
            }
            onInventoryAdded();
        });
    }

    protected void onInventoryAdded() {
    }

    /**
     * Sends the items kept on the device one after another; each one sent is counted as entered and
     * leaves the queue. onPendingInventoryCount follows the queue; a failed upload stops the round.
     */
    protected void startSubmission() {
        inventoryHalted = false;
        if (inventoryQueue == null) {
            inventoryQueue = inventoryRepository.getPending(SessionPrefs.getUserId(this));
            inventoryQueue.observe(this, this::submitNextItem);
        } else if (inventoryQueue.getValue() != null) {
            submitNextItem(inventoryQueue.getValue());
        }
    }

    private void submitNextItem(List<ItemRecord> queue) {
        onPendingInventoryCount(queue.size());
        if (queue.isEmpty() || inventoryUploading || inventoryHalted) {
            return;
        }
        inventoryUploading = true;
        uploadInventoryItem(queue.get(0), sent -> {
            inventoryUploading = false;
            inventoryHalted = !sent;
        });
    }

    protected void onPendingInventoryCount(int count) {
    }

    protected void updateTaskStatus(int userRole, int status) {
    }

    /** Uploads the item with its media; on success it is counted as entered and leaves the queue. */
    private void uploadInventoryItem(ItemRecord item, Consumer<Boolean> done) {
        String media = readFileAsBase64(new File(item.getMedia()));
        if (media.isEmpty()) {
            showProgress(false);
            done.accept(false);
            return;
        }
        ApiRequests.saveItemDetails(this, item, media, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    inventoryRepository.upsert(item);
                } else {
                    Logger.logError(TAG, "uploadInventoryItem " + reply.getApiMessage());
                }
                done.accept(reply.getApiSuccess());
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                done.accept(false);
            }
        });
    }

    /** Finds the user's item kept on the device by its row id (null when there is none). */
    private void withQueuedItem(String id, Consumer<ItemRecord> action) {
        once(inventoryRepository.getItemsByUser(SessionPrefs.getUserId(this)), items -> {
            ItemRecord found = null;
            for (ItemRecord item : items) {
                if (String.valueOf(item.getId()).equals(id)) {
                    found = item;
                }
            }
            action.accept(found);
        });
    }

    /** A list reply: its rows (none when it has no list) go to onList; a refusal or failure to onError. */
    protected <R extends ListResponse<T>, T> Callback<R> listCallback(Consumer<List<T>> onList, Consumer<String> onError) {
        return new Callback<R>() {
            @Override
            public void success(R reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onList.accept(reply.getList() != null ? reply.getList() : new ArrayList<>());
                } else {
                    onError.accept(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onError.accept(DateUtils.errorMessage(BaseActivity.this, error));
            }
        };
    }

    // ---- Attendance, beach capture, grievance ----

    /** Start and end points captured per beach (BeachPeriod); its writes run off the UI thread. */
    protected LocationViewModel beachPeriodRepository;
    /** The in/out attendance records of a beach and day (AttendanceItem). */
    protected AttendanceDao actionHistoryModel;
    /** Titles and short remarks: at most 100 characters. */
    protected InputFilter[] titleFilters = {new InputFilter.LengthFilter(100)};

    private void initAttendanceModels() {
        beachPeriodRepository = new LocationViewModel(getApplication());
        actionHistoryModel = AppDatabase.getInstance(this).attendanceDao();
    }

    protected void setLoading(boolean loading) {
        showProgress(loading);
    }

    /** Sends a beach's captured start and end points (UPDATELOC); onActionSuccess or onActionError answers. */
    protected void submitAction(BeachPeriod period) {
        showProgress(true);
        ApiRequests.saveLocation(this, period, new Callback<SaveResponse>() {
            @Override
            public void success(SaveResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    onActionSuccess();
                } else {
                    onActionError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onActionError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        });
    }

    protected void onActionSuccess() {
    }

    protected void onActionError(String message) {
    }

    /** An uploaded attendance's details from the server (ATTENDANCEDESC); onRecordsLoaded or onError answers. */
    protected void loadOnline(boolean showLoader, String id) {
        setLoading(showLoader);
        ApiRequests.fetchAttendanceItemDetail(this, id, new Callback<AttendanceDetailResponse>() {
            @Override
            public void success(AttendanceDetailResponse reply, Response response) {
                setLoading(false);
                if (reply.getApiSuccess()) {
                    onRecordsLoaded(reply.getList());
                } else {
                    onError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                setLoading(false);
                onError(DateUtils.errorMessage(BaseActivity.this, error));
            }
        });
    }

    /** A report still waiting for upload (SubmitComplianceReport, by type and oid), shown as the server would. */
    protected void loadOffline(boolean showLoader, String type, String id) {
        setLoading(showLoader);
        once(AppDatabase.getInstance(this).serviceDetailDao().getByPair(type, id), reports -> {
            setLoading(false);
            List<BeachReport> records = new ArrayList<>();
            for (ServiceDetail report : reports) {
                JsonObject row = new JsonObject();
                row.addProperty("name", SessionPrefs.getUsername(this));
                row.addProperty("refid", report.getOid());
                row.addProperty("beachname", report.getBeachName());
                row.addProperty("comments", report.getComments());
                row.addProperty("image", report.getMedia());
                row.addProperty("mediatype", report.getMediaType());
                row.addProperty("lat", report.getLatitude());
                row.addProperty("long", report.getLongitude());
                row.addProperty("type", report.getItemName());
                row.addProperty("datetime", report.getDateTime());
                records.add(new Gson().fromJson(row, BeachReport.class));
            }
            onRecordsLoaded(records);
        });
    }

    protected void onRecordsLoaded(List<BeachReport> records) {
    }

    protected void onError(String message) {
        Logger.logError(TAG, "onError " + message);
    }

    // ---- Registration, profiles, services, rewards ----

    /** Room lists of the registration and profile forms, refreshed by loadCountries / loadStates. */
    protected CountryDao countryModel;
    protected StatesDao stateModel;
    /** The services offered (Room), refreshed by loadServiceListFromServer. */
    protected SubmitActionDao2 serviceModel;
    /** Vehicle numbers and IFSC: capitals and digits. */
    protected InputFilter[] plateFilters = {new InputFilter.AllCaps(), alphanumericFilter()};
    /** PAN: capitals and digits, 10 at most. */
    protected InputFilter[] idFilters = {new InputFilter.AllCaps(), alphanumericFilter(), new InputFilter.LengthFilter(10)};
    /** Names: at most 100 characters. */
    protected InputFilter[] remarksFilters = {new InputFilter.LengthFilter(100)};
    /** Addresses: at most 500 characters. */
    protected InputFilter[] commentFilters = {new InputFilter.LengthFilter(500)};

    private void createRegistrationModels() {
        AppDatabase db = AppDatabase.getInstance(this);
        countryModel = db.countryDao();
        stateModel = db.statesDao();
        serviceModel = db.submitActionDao2();
    }

    /** Drops what is not a letter or digit; the screen hears of it through onNameFilterTriggered. */
    private InputFilter alphanumericFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (Character.isLetterOrDigit(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            if (kept.length() == end - start) {
                return null;
            }
            onNameFilterTriggered();
            return kept.toString();
        };
    }

    protected void onNameFilterTriggered() {
    }


    protected void onUserRoleChecked(boolean isUser) {
    }

    /** A Retrofit callback whose refusals go to onOtpError and whose failures show the reason. */
    private abstract class Reply<T extends ApiResponse> implements Callback<T> {
        abstract void done(T reply);

        @Override
        public void success(T reply, Response response) {
            showProgress(false);
            if (reply.getApiSuccess()) {
                done(reply);
            } else {
                onOtpError(reply.getApiMessage());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            showRequestError(error);
        }
    }

    private static <T> void store(List<T> items, Consumer<List<T>> insert) {
        if (items != null) {
            new Thread(() -> insert.accept(items)).start();
        }
    }

    protected void loadCountries(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchCountries(this, new Reply<CountryListResponse>() {
            @Override
            void done(CountryListResponse reply) {
                store(reply.getList(), countryModel::insertAll);
            }
        });
    }

    protected void loadStates(String countryCode, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchStates(this, countryCode, new Reply<StateListResponse>() {
            @Override
            void done(StateListResponse reply) {
                store(reply.getList(), stateModel::insertAll);
            }
        });
    }

    protected void loadServiceListFromServer(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchServiceList(this, new Reply<ServiceListResponse>() {
            @Override
            void done(ServiceListResponse reply) {
                store(reply.getList(), serviceModel::insertAll4);
            }
        });
    }

    protected void loadUserServices(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchUserServices(this, new Reply<UserServicesResponse>() {
            @Override
            void done(UserServicesResponse reply) {
                store(reply.getList(), userServiceModel::save);
            }
        });
    }

    /** The chosen service is in the session: the user's services are fetched again and home opens. */
    protected void reloadServices() {
        loadUserDetails(true);
    }

    /**
     * Sends the registration kept in RegisterPrefs; the new user is then logged in and goes on as after
     * an OTP login (loadUserDetails: services and role saved, then home or the service choice).
     */
    protected void registerUser() {
        showProgress(true);
        ApiRequests.registerUser(this, new Reply<UserInfoResponse>() {
            @Override
            void done(UserInfoResponse reply) {
                SessionPrefs.saveUserDetails(BaseActivity.this, reply, true);
                RegisterPrefs.clearRegister(BaseActivity.this);
                linkDevice();
                loadUserDetails(true);
            }
        });
    }

    /**
     * The registration form's fields in the order the sign-up request sends them; they go to
     * RegisterPrefs and are sent as registerUser sends them (device, FCM and app data are read at sending).
     * The admin registers someone else: the session stays the admin's, the server's answer shows and
     * the form closes.
     */
    protected void registerUserDetails(String name, String address, String countryCode, String stateCode, String pinCode,
                                       String dob, String gender, String aadharNo, String password, String mobileLinked,
                                       String mobile, String email, String vCode, String deviceId, String fcmId,
                                       String deviceInfo, String model, String osVersion, String appVersion) {
        RegisterPrefs.saveDetails(this, name, address, countryCode, stateCode, pinCode, dob, gender, aadharNo);
        RegisterPrefs.setPassword(this, password);
        RegisterPrefs.setPhone(this, mobile);
        RegisterPrefs.setEmail(this, email);
        showProgress(true);
        ApiRequests.registerUser(this, new Reply<UserInfoResponse>() {
            @Override
            void done(UserInfoResponse reply) {
                RegisterPrefs.clearRegister(BaseActivity.this);
                DialogHelper.showMessageOnlyDialog(BaseActivity.this, reply.getApiMessage(), new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        finish();
                    }
                });
            }
        });
    }

    /** The user's profile from the server: onViolationMasterLoaded gets it. */
    protected void loadViolationMaster(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchUserProfile(this, new Reply<UserProfileResponse>() {
            @Override
            void done(UserProfileResponse reply) {
                onViolationMasterLoaded(reply.getUsers());
            }
        });
        onUserRoleChecked(!"NA".equals(SessionPrefs.getRegNo(this)));
    }

    protected void onViolationMasterLoaded(List<UserProfile> users) {
    }

    protected String getGenderLabel(String gender) {
        switch (gender == null ? "" : gender) {
            case "M":
                return "Male";
            case "F":
                return "Female";
            case "O":
                return "Other";
            default:
                return "NA";
        }
    }

    /** Saves the edited profile; onSubmitFinished follows. */
    protected void submitSentinelRegistration(UserProfile profile) {
        showProgress(true);
        ApiRequests.updateUserProfile(this, profile, new Reply<ApiResponse>() {
            @Override
            void done(ApiResponse reply) {
                SessionPrefs.saveUserProfile(BaseActivity.this, profile);
                onSubmitFinished();
            }
        });
    }



    /** The bank branch of an IFSC; onBankBranchLoaded gets it, or null when the server knows none. */
    protected void loadBankBranch(String ifsc, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchBankBranch(this, ifsc, new Reply<BankBranchResponse>() {
            @Override
            void done(BankBranchResponse reply) {
                List<BankBranch> list = reply.getList();
                onBankBranchLoaded(list == null || list.isEmpty() ? null : list.get(0));
            }
        });
    }

    protected void onBankBranchLoaded(BankBranch bank) {
    }

    /**
     * Sentinel registration or its edit, with the session's registration number. The request has
     * no field for the licence, photo or PAN, so they are not sent.
     */
    protected void registerSentinelWithCode(BankBranch bank, String ifsc, String accountNo, String licenceNo,
                                            String image, String panNo, List<StringHolder> vehicles) {
        showProgress(true);
        ApiRequests.registerSentinelDetails(this, bank, SessionPrefs.getMobile(this), ifsc, accountNo,
                SessionPrefs.getUsername(this), "NA", vehicles, new Reply<SentinelResponse>() {
                    @Override
                    void done(SentinelResponse reply) {
                        onSubmitFinished();
                        if (!isFinishing()) {
                            // a new registration: the user's services (role, reg. no.) change
                            reloadServices();
                        }
                    }
                });
    }


    /** The picture at the path as Base64 JPEG bytes, "NA" without one. */
    protected String encodeImageToBase64(String path) {
        if (path == null || !new File(path).isFile()) {
            return "NA";
        }
        String media = readFileAsBase64(new File(path));
        return media.isEmpty() ? "NA" : media;
    }

    protected void loadRewards(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchRewards(this, new Reply<RewardListResponse>() {
            @Override
            void done(RewardListResponse reply) {
                onRewardsLoaded(reply.getList());
            }
        });
    }

    protected void onRewardsLoaded(List<RewardRecord> rewards) {
    }

    /** The offences a reward is made of. */
    protected void loadRewardDetails(String rewardId, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchRewardDetails(this, rewardId, new Reply<RewardDetailResponse>() {
            @Override
            void done(RewardDetailResponse reply) {
                onRewardDetailsLoaded(reply.getList());
            }
        });
    }

    protected void onRewardDetailsLoaded(List<VehicleViolation> violations) {
    }

    /** The disbursements deposited to the user. */
    protected void loadViolationMasters(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchDisbursementDeposited(this, new Reply<DisbursementResponse>() {
            @Override
            void done(DisbursementResponse reply) {
                onViolationsLoaded(reply.getList());
            }
        });
    }

    protected void onViolationsLoaded(List<Disbursement> disbursements) {
    }

    // ---- Notifications, feedback, pages, speed test ----

    /** Input limits of the feedback form: the reference number and the feedback text. */
    protected InputFilter[] codeFilters = {new InputFilter.LengthFilter(20)};
    protected InputFilter[] longTextFilters = {new InputFilter.LengthFilter(1000)};

    /** The session user's notifications from the server. */
    protected void loadNotificationList(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchAlertList(this, serverList(this::onNotificationsLoaded));
    }

    protected void onNotificationsLoaded(List<Notification2> notifications) {
    }

    /** Deletes one notification (its id) or all of them ("all"), then reloads the list. */
    protected void saveQuery(String notificationId) {
        showProgress(true);
        ApiRequests.deleteNotification(this, notificationId, serverReply(() -> loadNotificationList(true)));
    }

    /** The screen a notification opens, as its push opens it; null for a type without one. */
    protected Intent buildNotificationIntent(Notification2 item) {
        String type = String.valueOf(item.getNotifyType());
        switch (type) {
            case "FB_COMMENT":
                return FeedbackDetailActivity.newIntent(this, Long.valueOf(item.getNotifyRefNo()));
            case "GEN_TXT":
            case "GEN_PIC":
            case "GEN_VID":
                return NotificationDetailActivity.newIntent(this, new NotificationData(item.getNotifyTitle(),
                        item.getNotifyText(), type, "Y", item.getMediaYn(), item.getMediaUrl(), item.getDateTime()));
            case "TO_RECEIVED":
            case "TO_CLOSED":
            case "O_APPROVED":
            case "O_REJECTED":
                return OffenceDetailActivity.createOnlineIntent(this, item.getNotifyRefNo());
            default:
                return null;
        }
    }

    /** Shares a picture of the view with the notification's title and text. */
    protected void captureAndShare(View view, NotificationData notification) {
        try {
            File file = FileUtils.saveBitmap(FileUtils.captureViewBitmap(view), "notification.jpg", new File(getCacheDir(), "share"));
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file))
                    .putExtra(Intent.EXTRA_TEXT, notification.getTitle() + "\n" + notification.getBody())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, notification.getTitle()));
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }

    /** The user's feedback queries. */
    protected void loadViolationsList(boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchQueryList(this, serverList(this::onViolationMastersLoaded));
    }

    protected void onViolationMastersLoaded(List<FeedbackItem> feedbacks) {
    }

    /** Sends a feedback query with its reference number ("NA" for none); onSubmitFinished follows. */
    protected void updateProfile(String refNo, String text) {
        showProgress(true);
        ApiRequests.saveUserQuery(this, text, refNo, serverReply(this::onSubmitFinished));
    }

    protected void queryDetails(Long queryId, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchQueryDetails(this, queryId, serverList(this::onQueryDetailsLoaded));
    }

    protected void onQueryDetailsLoaded(List<QueryRecord> queries) {
    }

    /** The replies to a feedback query. */
    protected void queryResponses(Long queryId, boolean showLoader) {
        showProgress(showLoader);
        ApiRequests.fetchQueryResponses(this, queryId, serverList(this::onResponsesLoaded));
    }

    protected void onResponsesLoaded(List<CommentItem> comments) {
    }

    /** A list reply: its rows go to onList; on a refusal or failure onOtpError gets the reason and onList null. */
    private <R extends ListResponse<T>, T> Callback<R> serverList(Consumer<List<T>> onList) {
        return new Callback<R>() {
            @Override
            public void success(R reply, Response response) {
                showProgress(false);
                if (!reply.getApiSuccess()) {
                    onOtpError(reply.getApiMessage());
                }
                onList.accept(reply.getApiSuccess() ? reply.getList() : null);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                onOtpError(DateUtils.errorMessage(BaseActivity.this, error));
                onList.accept(null);
            }
        };
    }

    /** A plain reply: on success then runs; a refusal shows the server's message. */
    private Callback<ApiResponse> serverReply(Runnable then) {
        return new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse reply, Response response) {
                showProgress(false);
                if (reply.getApiSuccess()) {
                    then.run();
                } else {
                    onOtpError(reply.getApiMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showRequestError(error);
            }
        };
    }

    // ---- Background work, push ----

    /** The upload service's first start (login or a logged-in start); ServiceReceiver restarts it after. */
    protected void startUploadService() {
        ContextCompat.startForegroundService(this, new Intent(this, UploadService.class));
    }

}
