/*
 * Attendance dashboard for one beach and date: it lists in/out records whose rows start a selfie
 * capture or open details, and it shows network speed and location status. Each onResume runs the
 * inherited auto-time check. When onAutoTimeStatus gets false, it requests permissions, which then
 * loads roles and enables tracking, and it registers a connectivity receiver. When settings are
 * enabled, onSettingsResult either opens a pending selfie camera or loads records, taking them
 * from the intent for the "ONLINE" category or from a LiveData query otherwise. Service details
 * then load and set detailsLoaded, after which each location result pushes records, details and
 * location into the adapter.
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
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AttendanceAdapter;
import app.entity.ServiceDetail;
import app.citizen.model.ListState;
import app.model.InOutRecord;
import app.prefs.SessionPrefs;
import app.util.DeviceUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.capture.SelfieCameraActivity;
import com.welmeria.tougoaonline.activity.beach.detail.AttendanceDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import permission.PermissionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendanceDashActivity extends BaseActivity implements View.OnClickListener {

    /** The constant TAG. */
    private static final String TAG = AttendanceDashActivity.class.getSimpleName();
    /**
     * The Context.
     */
    private Context activityContext = AttendanceDashActivity.this;
    /**
     * The layoutManager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The Recycler view.
     */
    private RecyclerView recyclerView;
    /**
     * The Adapter.
     */
    AttendanceAdapter adapter;
    /**
     * The Records.
     */
    List<InOutRecord> records;
    /**
     * The Toolbar.
     */
    private MyToolbar toolbar;
    /**
     * The Beach id.
     */
    String beachId, compDate;
    /**
     * The Beach name.
     */
    String beachName;
    /**
     * The App Version
     */
    TextView appVersionText;
    /**
     * The Beach Name display
     */
    TextView beachNameText;
    /**
     * The Speed Display Layout
     */
    TextView speedDisplayText;
    /**
     * The Category
     */
    String category;
    /**
     * The LiveData Records
     */
    LiveData<List<ServiceDetail>> serviceDetailsLiveData;
    /**
     * The LiveData Beach List
     */
    LiveData<List<InOutRecord>> recordsLiveData;
    /**
     * The BeachDetails
     */
    List<ServiceDetail> beachDetails;
    /**
     * The Location
     */
    Location location;
    /**
     * Location progress
     */
    RelativeLayout locationProgress;
    /**
     * Details loaded
     */
    boolean detailsLoaded;

    /**
     * This helper is created in onCreate and replaced in requestPermissionsForLocation;
     * onRequestPermissionsResult forwards results to whichever instance is current.
     */
    private PermissionHelper permissionHelper;

    /**
     * The Roles for the User.
     */
    List<String> roles = new ArrayList<>();

    /**
     * Create Intent with extras.
     *
     * @param context  the Context
     * @param beachId  the Beach id
     * @param beachName  the Beach name
     * @param compDate  the Comp date
     * @param category  the Category
     * @return the Intent
     */
    public static Intent createIntent(Context context, String beachId, String beachName, String compDate, String category, List<InOutRecord> list) {
        Intent intent = new Intent(context, AttendanceDashActivity.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("beachname", beachName);
        intent.putExtra("compdate", compDate);
        intent.putExtra("category", category);
        // The list is cast to Serializable, so it must implement that interface; onSettingsResult
        // reads it back under the "List" key when the category is "ONLINE".
        intent.putExtra("List", (Serializable) list);
        return intent;
    }

    /**
     * Observe the in/out records and show a message if the query finds none
     *
     * @param beachName the message to show when there are no records
     */
    private void observeBeachDetails(String beachName) {
        // Removing the earlier observers first prevents repeated calls from stacking observers,
        // each of which would start observeAttendanceRecords again.
        if (recordsLiveData != null) {
            recordsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        // The query is keyed by the beachId and compDate read from the intent in onCreate.
        recordsLiveData = actionHistoryModel.getAttendance(beachId, compDate);
        recordsLiveData.observe(this, new Observer<List<InOutRecord>>() {
            @Override
            public void onChanged(List<InOutRecord> inOutRecords) {
                // A non-empty emission starts loading service details.
                if (inOutRecords != null && inOutRecords.size() != 0) {
                    // The adapter is not updated here; the rows appear on the next
                    // onLocationResult once detailsLoaded is true.
                    records = inOutRecords;
                    Logger.logError(TAG, "gotdetails ");
                    observeAttendanceRecords();
                } else {
                    // The query has answered with no rows: if no records ever arrived, the
                    // closing dialog is shown.
                    showNoRecords(beachName);
                }
            }
        });
    }

    private void loadPermittedBeaches() {
        // The stored role string is split on ';', so "A;B" gives ["A", "B"]. The resulting
        // fixed-size list reaches the adapter only through updateData in onLocationResult.
        String csvBeaches = SessionPrefs.getUserRole(activityContext);
        roles = Arrays.asList(csvBeaches.split(";"));
    }

    private void requestPermissionsForLocation() {
        // A new helper replaces the one created in onCreate, and it asks for the same permissions
        // as requestCameraPermissions.
        permissionHelper= new PermissionHelper(this);
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Roles are loaded before tracking is enabled so that updateData receives them
                // with the location.
                loadPermittedBeaches();
                enableTracking(true);
            }

            // Denial changes nothing, so the location progress shown by onAutoTimeStatus stays
            // visible.
            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Setup toolbar.
     */
    private void setupToolbarClick() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    /**
     * Bind the Views.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        records = new ArrayList<>();
        beachDetails = new ArrayList<>();
        // At this point the adapter receives empty lists and a null location; real data reaches it
        // only through updateData. This relies on category being read in onCreate before bindViews
        // runs.
        adapter = new AttendanceAdapter(activityContext, records, beachDetails, location, category, roles);
        setupAttendanceList();
        locationProgress = findViewById(R.id.locationProgress);
        appVersionText = findViewById(R.id.appVersion);
        appVersionText.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(activityContext)));
        beachNameText = findViewById(R.id.beachName);
        // " Beach" is appended to the name, and the label is left unset when the name is null or
        // empty.
        if (beachName != null && !beachName.equals(""))
            beachNameText.setText(beachName + " Beach");
        speedDisplayText = findViewById(R.id.speedDisplayText);
        showProgress(false);
        setupToolbarClick();
    }

    /**
     * Show a dialog that closes the screen when there are no records
     */
    private void showNoRecords(String beachName) {
        // The dialog appears only while no records are held, and its button closes the screen.
        // observeBeachDetails passes "" from onSettingsResult, so that path shows the default
        // connectivity message.
        if (records == null || records.size() <= 0) {
            if (beachName.equals(""))
                beachName = "No records found. Please check your internet connectivity and try again.";
            String toastMessage = beachName;
            DialogHelper.showMessageOnlyDialog(activityContext,
                toastMessage, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        finish();
                    }
                });
        }
        // Progress is hidden whether or not the dialog was shown.
        showProgress(false);
    }

    /**
     * Show the No records
     *
     * @param beachName the message to show when there are no records
     */
    /**
     * Update the Speed
     *
     * @param speedEvent the ListState
     */
    private void showNetworkStatus(ListState speedEvent) {
        // ListState fields are read as network data: isVisible is the connection flag, getPage is
        // the speed and getFilter is the trailing text.
        boolean connected = speedEvent.isVisible();
        int downstream = speedEvent.getPage();
        // The integer division turns 25600 into "25", giving "25kbps up - <filter>". A speed of 0
        // or below leaves the number empty.
        String netSpeed = (downstream > 0) ? downstream / 1000 + "" : "";
        String messageString = netSpeed + "kbps up - " + speedEvent.getFilter();
        speedDisplayText.setTextColor(ContextCompat.getColor(activityContext, R.color.colorPrimary));
        // When disconnected, the primary color and speed text set above are replaced by red and
        // "Disconnected".
        if (!connected) {
            speedDisplayText.setTextColor(ContextCompat.getColor(activityContext, R.color.colorRed));
            messageString = "Disconnected";
        }
        speedDisplayText.setText(getString(R.string.nav_app_network, messageString));
    }


    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logError(TAG, "OnReceive: ");
            // Each connectivity broadcast is logged and connectivity is queried.
            NetworkUtil.isConnected(context);
        }
    };

    private void registerConnectivityReceiver() {
        // This is called from onAutoTimeStatus each time the auto-time check returns false, which
        // happens on every resume that passes the check.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    protected void unregisterConnectivityReceiver() {
        // Unregistering runs from onPause, onBackPressed and onDestroy, sometimes more than once
        // and sometimes before any registration. The IllegalArgumentException raised for a
        // receiver that is not registered is recorded rather than thrown.
        try {
            unregisterReceiver(connectivityReceiver);
        }catch (IllegalArgumentException e){
            Logger.recordException(e);
        }
    }

    /**
     * Open Selfie Camera
     */
    private void openSelfieCamera() {
        // When offline, the camera is not opened and location updates are resumed instead.
        if (!NetworkUtil.isConnected(activityContext))
            resumeLocationUpdates();
        else {
            // selectedRecord and continuous are set by the row action in setupAttendanceList
            // before permissions are requested.
            Intent intent = SelfieCameraActivity.newIntent(activityContext, continuous, selectedRecord);
            startActivity(intent);
        }
    }

    InOutRecord selectedRecord;
    /**
     * cameraPending is set by a capture row action and cleared when onAutoTimeStatus passes the
     * time check; onSettingsResult uses it to choose between opening the camera and loading
     * records.
     */
    boolean continuous, cameraPending;

    /**
     * Request the permissions needed by the selfie camera
     */
    private void requestCameraPermissions() {
        // This uses whichever helper is current, from onCreate or requestPermissionsForLocation.
        // Granting leads to openSelfieCamera, which still checks connectivity.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openSelfieCamera();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Setup Attendance List
     */
    private void setupAttendanceList() {
        adapter.setListener(new AttendanceAdapter.OnActionListener() {
            @Override
            public void onAction(View itemView, int position, int type) {
                // Action type 0 starts the selfie flow for that row's record; every other type
                // only shows the distance toast.
                if (type == 0) {
                    selectedRecord = records.get(position);
                    continuous = false;
                    cameraPending = true;
                    // The device must have at least one camera before permissions are requested;
                    // otherwise the user only gets a toast.
                    if (countCameras() != 0) {
                        requestCameraPermissions();
                    } else {
                        ToastUtils.showToast(activityContext, "This feature requires Camera");
                    }
                } else {
                    ToastUtils.showToast(activityContext, "You are far from the cabin office");
                }
            }

            @Override
            public void onDetails(View view, int position) {
                // Detaching the listener stops a second tap from opening another detail screen;
                // onResume calls setupAttendanceList to attach it again.
                adapter.setListener(null);
                startActivity(AttendanceDetailActivity.createIntentFromRecord(activityContext, records.get(position), "ONLINE"));
            }
        });

        layoutManager = new LinearLayoutManager(activityContext);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Cameras are counted through the camera2 CameraManager. If that throws CameraAccessException,
     * the count falls back to the older Camera API.
     */
    public int countCameras() {
        try {
            CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
            String[] list = manager.getCameraIdList();
            return list.length;
        } catch (CameraAccessException e) {
            return Camera.getNumberOfCameras();
        }
    }

    /**
     * On create.
     *
     * @param savedInstanceState the Saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_dash);
        // The helper exists before any permission request, so onRequestPermissionsResult always
        // has a target. The extras are read before bindViews because bindViews uses beachName and
        // category.
        permissionHelper = new PermissionHelper(this);
        beachId = getIntent().getStringExtra("beachid");
        beachName = getIntent().getStringExtra("beachname");
        compDate = getIntent().getStringExtra("compdate");
        category = getIntent().getStringExtra("category");
        bindViews();
        // This placeholder stays until the first speed event reaches showNetworkStatus.
        speedDisplayText.setText("Checking...");
        speedDisplayText.setOnClickListener(this);
    }

    /**
     * On Resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The result arrives in onAutoTimeStatus. Running the check on every resume restarts the
        // permissions, tracking and receiver that onPause stopped.
        checkAutoTimeSettings(activityContext);
        setupAttendanceList();
    }

    /**
     * Observe the service details of the beach
     */
    public void observeAttendanceRecords() {
        if (serviceDetailsLiveData != null) {
            serviceDetailsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        // Service details are looked up with a fixed service code, the logged-in user id from
        // SessionPrefs, beachId and compDate.
        serviceDetailsLiveData = complianceModel.getByServiceBeachAndDate("TOU0401", SessionPrefs.getUserId(activityContext), beachId, compDate);

        serviceDetailsLiveData.observe(this, new Observer<List<ServiceDetail>>() {
            @Override
            public void onChanged(List<ServiceDetail> serviceDetails) {
                // A null or empty emission keeps the earlier beachDetails but still sets
                // detailsLoaded, so location results may update the adapter with empty details.
                if (serviceDetails != null && serviceDetails.size() != 0) {
                    beachDetails = serviceDetails;
                }
                detailsLoaded = true;
                showProgress(false);
                // The location progress stays visible until onLocationResult hides it.
                locationProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Location change result
     *
     * @param location the Location
     */
    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        this.location = location;
        // Before details have loaded, the location is only stored; the adapter changes on location
        // results, never when details load.
        if (records != null && detailsLoaded) {
            adapter.updateData(records, beachDetails, location, category,roles);
        }
        locationProgress.setVisibility(View.GONE);
        // The location must be non-null here, because getTime is called on it.
        Logger.logError(TAG, "CAPTURE onLocationChanged " + location.getTime());
    }

    /**
     * Location error result
     *
     * @param errorMessage the ErrorMessage
     */
    @Override
    public void onLocationError(String errorMessage) {
        super.onLocationError(errorMessage);
        try {
            // The dialog closes the screen when the user acknowledges it. An exception thrown
            // while showing it is printed and the screen stays open.
            DialogHelper.showMessageDialog(activityContext, "Unable to capture location", errorMessage, new DialogHelper.DialogCallback() {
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

    /**
     * The AutoTime
     *
     * @param isAuto  the Auto
     * @param message the Message
     */
    @Override
    protected void onAutoTimeStatus(boolean isAuto, String message) {
        super.onAutoTimeStatus(isAuto, message);
        // When isAuto is true, the user is sent to date settings, and the permission, tracking and
        // receiver steps are skipped until a later resume passes the check.
        if (isAuto) {
            DialogHelper.showMessageOnlyDialog(activityContext, message, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    try {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 0);
                    } catch (Exception e) {
                        ToastUtils.showToast(activityContext, "" + e.getLocalizedMessage());
                    }
                }
            });
        } else {
            // Clearing cameraPending makes the next enabled onSettingsResult load records instead
            // of opening the camera.
            cameraPending = false;
            locationProgress.setVisibility(View.VISIBLE);
            requestPermissionsForLocation();
            registerConnectivityReceiver();
        }
    }

    /**
     * Receive ListState
     *
     * @param speedEvent the ListState
     */
    @Override
    protected void onSpeedEvent(ListState speedEvent) {
        super.onSpeedEvent(speedEvent);
        // The event is applied through runOnUiThread because showNetworkStatus changes views.
        runOnUiThread(() -> showNetworkStatus(speedEvent));
    }

    /**
     * Click the View.
     *
     * @param v the View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracking is stopped and the receiver unregistered here; onPause and onDestroy repeat
        // both calls as the activity finishes, and the repeated unregister is tolerated.
        stopTracking();
        unregisterConnectivityReceiver();
    }

    /**
     * On Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTracking();
        unregisterConnectivityReceiver();
    }

    /**
     * On Pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Tracking stops on every pause; the auto-time check in onResume starts it again.
        stopTracking();
        unregisterConnectivityReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            // The helper routes the results to the callback of the request it issued.
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSettingsResult(boolean isEnabled) {
        super.onSettingsResult(isEnabled);
        // A disabled result does nothing.
        if (isEnabled) {
            // When a capture is pending, listening is cancelled and the camera opens directly,
            // without the connectivity check in openSelfieCamera.
            if (cameraPending) {
                cancelListening();
                Intent intent = SelfieCameraActivity.newIntent(activityContext, continuous, selectedRecord);
                startActivity(intent);
            } else {

                // category must be non-null here. For "ONLINE", the records come from the intent
                // extra and go straight to loading service details; any other category queries
                // attendance through observeBeachDetails.
                if (category.equals("ONLINE")) {
                    // The unchecked cast assumes the extra holds the List<InOutRecord> that
                    // createIntent stored; a missing extra gives null and leads to the closing
                    // dialog.
                    records = (List<InOutRecord>) getIntent().getSerializableExtra("List");

                    if (records != null && records.size() > 0) {
                        observeAttendanceRecords();
                    } else {
                        DialogHelper.showMessageOnlyDialog(activityContext, "No data found. Please check your internet connectivity and try again.", new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                super.onPositive();
                                finish();
                            }
                        });
                    }

                } else {
                    observeBeachDetails("");
                }
            }
        }
    }
}
