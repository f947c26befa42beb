/*
 * Shows one beach's compliance report rows for a date and lets the user capture evidence for a row
 * or change a row's status. Startup runs from onResume through the auto-time check. When time is
 * fine, permissions are requested, and a grant loads roles and starts location tracking. The
 * settings callback then fills compList from the intent list (category ONLINE) or by observing
 * repository rows, and requests tasks. Task, status-list and dashboard callbacks fill the lists
 * the adapter needs, but the adapter only receives them, with the latest location, on a location
 * fix after dataLoaded is set.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import app.base.BaseActivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CleanlinessAdapter;
import app.citizen.model.ListState;
import app.citizen.model.ReportSlot;
import app.citizen.model.StatusEntry;
import app.citizen.model.StatusItem;
import app.entity.ServiceDetail;
import app.model.InOutRecord;
import app.model.ItemDetail;
import app.prefs.SessionPrefs;
import app.util.DeviceUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.TaskOfflineListActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.TaskUploadedListActivity;
import com.welmeria.tougoaonline.activity.beach.capture.ComplianceCameraActivity;
import com.welmeria.tougoaonline.activity.beach.upload.UploadDataActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import permission.PermissionHelper;

import picker.BeachPickerDialog;
import picker.BeachPickerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BeachCompDashboard extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BeachCompDashboard.class.getSimpleName();
    private Context context = this;
    private MyToolbar toolbar;
    /**
     * Roles from the session string, split on ';'. Checks below compare whole entries such as
     * "WARDEN", "AGENCY RESPONDER" and "AGENCY SUPERVISOR". The adapter is built with this initial
     * empty list, so it sees loaded roles only through updateData.
     */
    List<String> userRoles = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter. Item callbacks index it with the adapter position, so it must
     * hold the same rows in the same order as the adapter.
     */
    private List<ReportSlot> compList;
    List<ServiceDetail> userCompList;
    /**
     * Full list from the intent extra "List"; only entries whose item key is "0" are copied into
     * compList.
     */
    private List<ReportSlot> offlineCompList;
    CleanlinessAdapter adapter;
    private PermissionHelper permissionHelper;
    /**
     * onCreate replaces these defaults with intent extras, and a missing extra leaves the field
     * null. Category "ONLINE" makes onSettingsResult use the intent list and any other value the
     * repository; it becomes "OFFLINE" after dashboard lists are saved locally.
     */
    String beachId = "NA", compDate, beachName = "", category;
    TextView beachNameText, speedDisplayText;
    RelativeLayout syncLayout, locationProgressLayout;
    String selectedStatusCode, selectedStatusName, selectedRemark;
    BeachPickerDialog statusDialog;
    StatusEntry selectedStatus;
    List<StatusEntry> statuses;
    List<StatusItem> wardenStatuses;
    /**
     * actionInProgress blocks back while a status update is pending. dataLoaded lets location
     * fixes push data to the adapter. cameraPending makes the next proper settings result open the
     * camera instead of reloading rows.
     */
    boolean actionInProgress, dataLoaded, cameraPending;
    /**
     * Last pending-upload count reported; compared with the next count to decide whether the
     * dashboard summary is reloaded.
     */
    int pendingCount;
    /**
     * Row whose capture action was tapped; it is passed to the camera screen.
     */
    ReportSlot selectedComp;
    boolean useFrontCamera;
    Location location;
    /**
     * Current repository query, kept so its observers can be removed before a new query is
     * observed.
     */
    LiveData<List<ReportSlot>> detailsLiveData;
    TextView appVersionText;
    // Used to ignore repeated taps within one second
    long lastClickTime = 0L;

    /**
     * The keys must match those read in onCreate and onSettingsResult. The list is cast to
     * Serializable, so a list type that is not Serializable fails here with ClassCastException,
     * while an ArrayList passes.
     */
    public static Intent createIntent(Context context, String beachId, String beachName,
                                      String compdate, List<ReportSlot> list, String category) {
        Intent intent = new Intent(context, BeachCompDashboard.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("beachname", beachName);
        intent.putExtra("compdate", compdate);
        intent.putExtra("category", category);
        intent.putExtra("List", (Serializable) list);
        return intent;
    }

    /**
     * Observes stored rows for compDate, beachId and the session user. Removing old observers
     * first keeps repeated calls from stacking callbacks that would each call loadTasks. Every
     * non-empty emission replaces compList and requests tasks again.
     */
    private void loadDetails(String compCode) {

        if (detailsLiveData != null) {
            detailsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        String userId = SessionPrefs.getUserId(context);
        detailsLiveData = compRepository.getReportsByDate(compDate, beachId, userId, "0");
        detailsLiveData.observe(this, new Observer<List<ReportSlot>>() {
            @Override
            public void onChanged(List<ReportSlot> reportSlots) {
                if (reportSlots != null && reportSlots.size() != 0) {
                    compList = reportSlots;
                    Logger.logError(TAG, "gotdetails ");
                    loadTasks(true, "TOU2001", compDate, beachId);
                } else {
                    // The query has answered with no rows: the dialog shows only if compList is
                    // still empty. An empty compCode makes showNoRecords use its default message.
                    showNoRecords(compCode);
                }
            }
        });
    }

    /**
     * Splits the session role string on ';', e.g. "WARDEN;AGENCY SUPERVISOR" gives two entries.
     * Arrays.asList returns a fixed-size list, so roles cannot be added to it later.
     */
    private void loadUserRoles() {
        String rolesString = SessionPrefs.getUserRole(context);
        List<String> roleList = Arrays.asList(rolesString.split(";"));
        userRoles = roleList;
    }

    /**
     * A new helper replaces the one made in onCreate, and onRequestPermissionsResult forwards to
     * whichever is current. Roles load and tracking starts only in onGranted. A denial leaves
     * roles empty, so no location fixes reach the adapter.
     */
    private void requestPermissions() {

        permissionHelper = new PermissionHelper(this);
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };

        // Request permissions
        permissionHelper.requestPermissions(permissions, new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                // All permissions are granted, proceed with functionality

                loadUserRoles();
                enableTracking(true);
            }

            @Override
            public void onDenied() {
            }
        });


    }

    /**
     * Navigation closes the screen with finish directly, without the actionInProgress check that
     * onBackPressed makes.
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

    /**
     * Builds the adapter from the current lists, location, roles, category and warden statuses. At
     * this point the lists are new and empty, and location and statuses are null, so later data
     * reaches the adapter only through updateData.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        appVersionText = findViewById(R.id.appVersion);
        appVersionText.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));
        beachNameText = findViewById(R.id.beachName);
        if (beachName != null && !beachName.equals("")) {
            beachNameText.setText(beachName + " Beach");
        }
        speedDisplayText = findViewById(R.id.speedDisplayText);
        compList = new ArrayList<>();
        userCompList = new ArrayList<>();
        adapter = new CleanlinessAdapter(context, compList, userCompList, location, userRoles, category, wardenStatuses);
        setupRecyclerView();
        syncLayout = findViewById(R.id.layout_sync);
        // As Inventory opens its upload screen: the compliance reports still queued are sent from
        // UploadDataActivity, which shows their count until it reaches 0.
        syncLayout.setOnClickListener(v -> {
            if (pendingCount > 0) {
                DialogHelper.showYesNoDialog(context, "Pending data: " + pendingCount, "Are you sure you want to sync the data ?", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        startActivity(UploadDataActivity.createIntent(context));
                    }
                });
            } else {
                DialogHelper.showMessageOnlyDialog(context, "No data found for sync", null);
            }
        });
        locationProgressLayout = findViewById(R.id.locationProgress);
        setupToolbar();
        showProgress(false);

    }

    /**
     * Shows a message that finishes the activity only when compList has no rows; an empty message
     * is replaced by the default text. Progress is hidden in both cases.
     */
    private void showNoRecords(String message) {
        if (compList == null || compList.size() <= 0) {
            if (message.equals("")) {
                message = "No records found. Please check your internet connectivity and try again.";
            }
            DialogHelper.showMessageOnlyDialog(context, message, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
        showProgress(false);
    }

    /**
     * The event's page holds the speed, divided by 1000 with integer division: 2500 gives "2kbps
     * up - " plus the filter text, and 0 or less leaves only "kbps up - ". When not visible, the
     * text becomes "Disconnected" in red.
     */
    private void showNetworkStatus(ListState listState) {
        boolean isConnected = listState.isVisible();
        int speed = listState.getPage();
        String value = speed > 0 ? speed / 1000 + "" : "";
        value = value + "kbps up - " + listState.getFilter();
        speedDisplayText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        if (!isConnected) {
            speedDisplayText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            value = "Disconnected";
        }
        speedDisplayText.setText(getString(R.string.nav_app_network, value));
    }

    /**
     * Active between registerConnectivityReceiver and unregisterConnectivityReceiver; each
     * broadcast logs and runs the connectivity check.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logError(TAG, "OnReceive: ");
            NetworkUtil.isConnected(context);
        }
    };

    /**
     * onAutoTimeStatus registers this on every resume where time is correct, and onPause removes
     * it, so registrations stay paired.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Opens the camera screen for selectedComp only when online. Offline, it resumes location
     * updates instead and returns, leaving cameraPending set so a later proper settings result can
     * open the camera.
     */
    private void openComplianceCamera() {
        boolean isConnected = NetworkUtil.isConnected(context);
        if (!isConnected) {
            resumeLocationUpdates();
            return;
        }

        Intent intent = ComplianceCameraActivity.newIntent(context, useFrontCamera, beachName, beachId, selectedComp);
        startActivity(intent);

    }

    /**
     * Repeats the permission request before each capture. The camera opens only from onGranted, so
     * a denial does nothing.
     */
    private void requestCameraPermissions() {

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Request permissions
        permissionHelper.requestPermissions(permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // All permissions are granted, proceed with functionality
                openComplianceCamera();

            }

            @Override
            public void onDenied() {
            }
        });


    }

    /**
     * Matches the picked name against statuses, and the last entry with that name wins. Picking
     * the entry already selected returns without asking again. A name with no match leaves
     * selectedStatus unchanged, so confirmStatusChange shows nothing while it is still null.
     */
    private void selectStatus(String status, TextView view) {
        try {
            for (StatusEntry sta : statuses) {
                if (status.equals(sta.getStatus())) {
                    if (selectedStatus != null && sta.equals(selectedStatus)) return;
                    selectedStatus = sta;
                }
            }
            confirmStatusChange(view);
        } catch (Exception e) {

        }
    }


    /**
     * Wires the adapter's row actions and attaches the adapter to a vertical list. Positions
     * passed by the adapter index compList.
     */
    private void setupRecyclerView() {
        adapter.setActionListener(new CleanlinessAdapter.ActionListener() {
            @Override
            public void onItemAction(View view, int position, int statusCode) {
                selectedComp = compList.get(position);
                // Codes 1 and 2 only show a toast. Any other code starts a rear-camera capture,
                // setting cameraPending before the permission request.
                if (statusCode == 1) {
                    ToastUtils.showToast(context, "Out of beach juridiction");
                } else if (statusCode == 2) {
                    ToastUtils.showToast(context, "You hav not crossed " + selectedComp.getDistance() + " mtrs distance");
                } else {
                    useFrontCamera = false;
                    cameraPending = true;

                    int camCount = getCameraCount();
                    // A device reporting no cameras gets a toast instead of the permission
                    // request.
                    if (camCount != 0) {
                        requestCameraPermissions();
                    } else
                        ToastUtils.showToast(context, "This feature requires Camera");
                }

            }

            @Override
            public void onMediaAction(View view, int position, TextView statusView, String remark) {

                // The row's remark is kept until a status is confirmed and is sent with it.
                selectedRemark = remark;
                showStatusPicker(statusView);
            }

            @Override
            public void onUploadedAction(View view, int position) {
                startActivity(TaskUploadedListActivity.createIntentFromSlot(context, beachId, compDate, compList.get(position)));
            }

            @Override
            public void onOfflineAction(View v, int position) {
                startActivity(TaskOfflineListActivity.createIntentFromSlot(context, beachId, compDate, compList.get(position)));
            }
        });

        // use a linear layout manager since the vertical scrolling list has only one column
        layoutManager = new LinearLayoutManager(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Copies the chosen status name and key, then asks for confirmation. Dismissing clears the
     * selection and remark; confirming sends updateStatus with the stored key and remark.
     */
    private void confirmStatusChange(TextView view) {
        try {
            if (selectedStatus != null) {
                selectedStatusName = selectedStatus.getStatus();
                selectedStatusCode = selectedStatus.getStatusKey();
                DialogHelper.showConfirmActionDialog(context, "Are you sure you want to proceed ?", new DialogHelper.DialogCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        selectedRemark = "";
                        selectedStatusCode = "";
                        selectedStatusName = "";
                        selectedStatus = null;
                    }

                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // actionInProgress is set only after the one-second check passes, so back
                        // is blocked only while a request is pending. It is cleared only by
                        // onRequestSuccess or onRequestError.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        actionInProgress = true;
                        lastClickTime = SystemClock.elapsedRealtime();
                        updateStatus(true, beachId, selectedStatusCode, selectedRemark, compDate, "TOU2001");
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Lists every status name in a picker; with no statuses loaded it only shows a toast. Both
     * picker outcomes hide the keyboard after 100 ms, posted on a new Handler.
     */
    private void showStatusPicker(TextView v) {
        try {
            if (statuses == null || statuses.size() == 0) {
                ToastUtils.showToast(context, "No statuses found");
                return;
            }
            ArrayList<String> statusList = new ArrayList<>();
            for (StatusEntry sta : statuses) {
                statusList.add(sta.getStatus());
            }

            statusDialog = new BeachPickerDialog(BeachCompDashboard.this, statusList, "Select Status", "Close");
            statusDialog.setListener(new BeachPickerListener() {
                @Override
                public void onCancel() {
                    new Handler().postDelayed(() -> {
                        DateUtils.hideKeyboard(BeachCompDashboard.this);
                    }, 100); // delay of 100 milliseconds
                }

                @Override
                public void onItemSelected(String data, int pos) {
                    selectStatus(data, v);
                    new Handler().postDelayed(() -> {
                        DateUtils.hideKeyboard(BeachCompDashboard.this);
                    }, 100); // delay of 100 milliseconds
                }
            });
            statusDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Stores the fix and, once dataLoaded is set, hands the current rows, users, location, roles,
     * category and warden statuses to the adapter. A fix that arrives before tasks load changes
     * nothing in the list, but the first fix after dataLoaded does.
     */
    @Override
    public void onLocationResult(Location locationResult) {
        super.onLocationResult(locationResult);
        this.location = locationResult;

        if (compList != null && dataLoaded) {
            adapter.updateData(compList, userCompList, locationResult, userRoles, category, wardenStatuses);
        }

        locationProgressLayout.setVisibility(View.GONE);
        Logger.logError(TAG, "CAPTURE onLocationChanged " + locationResult.getTime());
    }

    /**
     * Keeps the user list when it is non-null. Wardens also need the offence summary, so
     * dataLoaded stays false until onTaskListsLoaded; other roles are ready at once. The location
     * spinner is shown again until the next fix refreshes the adapter.
     */
    @Override
    protected void onTasksLoaded(List<ServiceDetail> users) {
        super.onTasksLoaded(users);
        if (users != null && !users.equals("")) {
            userCompList = users;
        }

        if (userRoles.contains("WARDEN")) {
            loadOffenceSummary(true, beachId, compDate, "TOU2001");
        } else {
            dataLoaded = true;
            showProgress(false);
            locationProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flags a change when the count differs from the last one: 3 then 2 sets countsChanged, but 2
     * then 2 does not. A first report of 0 is no change because pendingCount starts at 0.
     */
    @Override
    protected void onPendingComplianceCount(int count) {
        super.onPendingComplianceCount(count);
        Logger.logError(TAG, "UPDATE COMPLIANCE DASH COUNTS PENDING (" + pendingCount + " - " + count + ")");
        if (pendingCount != count) {
            countsChanged = true;
        }
        pendingCount = count;
    }

    /**
     * Set by onPendingComplianceCount and consumed by updateComplianceBadge, so one change
     * triggers one summary reload.
     */
    boolean countsChanged = false;

    /**
     * Reloads the dashboard summary only after a count change, clearing the flag first so later
     * badge updates with the same count do nothing. Agency roles request offline tasks with "Y",
     * others with "N".
     */
    @Override
    protected void updateComplianceBadge(int count, int outboxCount) {
        super.updateComplianceBadge(count, outboxCount);

        Logger.logError(TAG, "UPDATE COMPLIANCE DASH COUNTS PENDING " + countsChanged);
        if (countsChanged) {
            countsChanged = false;

            String offlineTask = "N";
            if (userRoles.contains("AGENCY RESPONDER") || userRoles.contains("AGENCY SUPERVISOR")) {
                offlineTask = "Y";
            }
            Logger.logError(TAG, "UPDATE COMPLIANCE DASH COUNTS CALLED");
            loadDashboardSummary(false, beachId, compDate, offlineTask);
        }
    }

    /**
     * Requires a non-empty warden status list. It then stores that list, replaces statuses only
     * when the second list is non-empty, and marks data loaded. A null or empty first list shows
     * an error that closes the screen.
     */
    @Override
    protected void onTaskListsLoaded(List<StatusItem> statusItems, List<StatusEntry> statusEntries) {
        super.onTaskListsLoaded(statusItems, statusEntries);
        if (statusItems != null && statusItems.size() > 0) {
            wardenStatuses = statusItems;

            if (statusEntries != null && statusEntries.size() > 0) {
                statuses = statusEntries;
            }

            showProgress(false);
            locationProgressLayout.setVisibility(View.VISIBLE);
            dataLoaded = true;
        } else {
            DialogHelper.showMessageOnlyDialog(context, "Some error occurred while fetching warden status", new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
    }

    /**
     * Acts only when rows arrive, DateUtils.isSameDate accepts compDate with the yyyy-MM-dd
     * pattern, and the user has an agency role. All four lists are then saved with the current
     * time and category becomes OFFLINE. The adapter gets the new category on the next fix, and
     * later settings results read rows from the repository.
     */
    @Override
    protected void onDashboardCountsLoaded(List<ReportSlot> reportList, List<ServiceDetail> userList, List<ItemDetail> statusList, List<InOutRecord> inoutList) {
        super.onDashboardCountsLoaded(reportList, userList, statusList, inoutList);
        Logger.logError(TAG, "UPDATE COMPLIANCE DASH COUNTS");
        if (reportList != null && reportList.size() != 0) {
            if (DateUtils.isSameDate("yyyy-MM-dd", compDate) &&
                    (userRoles.contains("AGENCY RESPONDER") ||
                            userRoles.contains("AGENCY SUPERVISOR"))) {
                String updateDate = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                compRepository.saveAllLists(reportList, userList, statusList,
                        inoutList, beachId, compDate, updateDate);
                category = "OFFLINE";
            }
        }
    }

    /**
     * Clears the status selection and the pending flag. lastClickTime is reset to 0 so the first
     * tap on the submitted dialog passes the one-second check and reloads the offence summary;
     * further taps within a second are ignored.
     */
    @Override
    protected void onRequestSuccess() {
        super.onRequestSuccess();
        selectedRemark = "";
        selectedStatusCode = "";
        selectedStatusName = "";
        selectedStatus = null;
        actionInProgress = false;
        lastClickTime = 0L;
        DialogHelper.showComplianceSubmittedDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                loadOffenceSummary(true, beachId, compDate, "TOU2001");
            }
        });
    }

    /**
     * Re-enables back and shows the message. lastClickTime is not reset here, so a new
     * confirmation within one second of the last one is ignored.
     */
    @Override
    protected void onRequestError(String message) {
        super.onRequestError(message);
        actionInProgress = false;
        DialogHelper.showMessageOnlyDialog(context, message, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
            }
        });
    }

    /**
     * The view update is posted to the UI thread, since TextView changes must run there whichever
     * thread delivers the event.
     */
    @Override
    protected void onSpeedEvent(ListState listState) {
        super.onSpeedEvent(listState);
        runOnUiThread(() -> {
            showNetworkStatus(listState);
        });
    }


    /**
     * Reached from back, onPause and onDestroy, so it can run after the receiver is already
     * removed. unregisterReceiver then throws IllegalArgumentException, which is logged instead of
     * ending the app.
     */
    protected void unregisterConnectivityReceiver() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            Logger.recordException(e);
        }
    }

    /**
     * Closing is refused while a status update is pending; otherwise the screen closes and
     * tracking and the receiver stop.
     */
    @Override
    public void onBackPressed() {
        if (actionInProgress) {
            ToastUtils.showToast(context, "Back button is disabled at the moment.");
        } else {
            super.onBackPressed();
            stopTracking();
            unregisterConnectivityReceiver();
        }
    }


    /**
     * Only reads the id, so taps on the speed text have no further effect.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Only reads extras and builds views. Permissions, tracking and data loading wait for the time
     * check that starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beach_comp_dash);
        permissionHelper = new PermissionHelper(this);

        beachId = getIntent().getStringExtra("beachid");
        beachName = getIntent().getStringExtra("beachname");
        compDate = getIntent().getStringExtra("compdate");
        category = getIntent().getStringExtra("category");

        initViews();
        speedDisplayText.setText("Checking...");
        speedDisplayText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTracking();
        unregisterConnectivityReceiver();
    }

    /**
     * Because tracking and the receiver stop here, they restart only through the resume path.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTracking();
        unregisterConnectivityReceiver();
    }

    /**
     * Results go to the helper that issued the request before the base class handles them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every resume starts with the time check, and startup continues from onAutoTimeStatus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkAutoTimeSettings(context);
    }

    /**
     * Counts cameras through CameraManager's id list and falls back to the older Camera count when
     * CameraAccessException is thrown. A result of 0 blocks capture.
     */
    public int getCameraCount() {
        try {
// Initialize the CameraManager
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
// Get the list of camera IDs
            String[] cameraIdList = cameraManager.getCameraIdList();
// Return the number of cameras
            return cameraIdList.length;
        } catch (CameraAccessException e) {
            // If there is an error, we will fall back to the older method
            return Camera.getNumberOfCameras();
        }
    }

    /**
     * A true status shows the message and opens the system date settings. A false one clears
     * cameraPending, shows the location spinner, requests permissions and registers the receiver.
     * Clearing cameraPending means that returning from the camera screen reloads rows instead of
     * reopening the camera.
     */
    @Override
    protected void onAutoTimeStatus(boolean status, String errorMessage) {
        super.onAutoTimeStatus(status, errorMessage);
        if (status) {
            DialogHelper.showMessageOnlyDialog(context, errorMessage, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    try {
                        startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                    } catch (Exception e) {
                        ToastUtils.showToast(context, "" + e.getLocalizedMessage());
                    }
                }
            });
        } else {
            cameraPending = false;
            locationProgressLayout.setVisibility(View.VISIBLE);
            requestPermissions();
            registerConnectivityReceiver();
        }

    }

    /**
     * Does nothing unless settings are proper. With a capture pending, it stops listening and
     * opens the camera. Otherwise ONLINE rebuilds compList from the intent list, keeping item key
     * "0" entries, and requests tasks, while other categories observe repository rows.
     */
    @Override
    public void onSettingsResult(boolean isSettingsProper) {
        super.onSettingsResult(isSettingsProper);
        if (isSettingsProper) {
            if (cameraPending) {
                cancelListening();
                Intent intent = ComplianceCameraActivity.newIntent(context, useFrontCamera, beachName, beachId, selectedComp);
                startActivity(intent);
            } else {
                if (category.equals("ONLINE")) {
                    offlineCompList = new ArrayList<>();
                    compList = new ArrayList<>();
                    userCompList = new ArrayList<>();

                    // Read again on each call, so every call rebuilds the rows from the same
                    // extra; an absent or empty extra shows a message that closes the screen.
                    offlineCompList = (List<ReportSlot>) getIntent().getSerializableExtra("List");
                    if (offlineCompList != null && offlineCompList.size() > 0) {
                        for (int i = 0; i < offlineCompList.size(); i++) {
                            if (offlineCompList.get(i).getItemKey().equals("0")) {
                                compList.add(offlineCompList.get(i));
                            }
                        }
                        loadTasks(true, "TOU2001", compDate, beachId);
                    } else {
                        DialogHelper.showMessageOnlyDialog(context, "No data found. Please check your internet connectivity and try again.", new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                super.onPositive();
                                finish();
                            }
                        });
                    }
                } else {
                    loadDetails("");
                }
            }
        }
    }

    /**
     * Any location error closes the screen once the user acknowledges the dialog.
     */
    @Override
    public void onLocationError(String errorMessage) {
        // Handle errors
        super.onLocationError(errorMessage);
        try {
            DialogHelper.showDialogWithTitle(context, "Unable to capture location", errorMessage, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
