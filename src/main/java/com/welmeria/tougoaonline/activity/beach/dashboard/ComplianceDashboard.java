/*
 * Drives a compliance dashboard screen for one beach and one date, showing three cards, an
 * upload-pending banner and a network speed line. When onAutoTimeStatus reports no error, it loads
 * the user's roles, calls syncServerTime and registers a connectivity receiver. A pending-count
 * callback leads to loadBeaches, which observes the beach list. A single beach is auto-selected;
 * otherwise the user picks one. Picking a beach builds the card grid and calls loadTasks, whose
 * callback either requests the summary or watches stored reports. Today's data for field roles is
 * saved locally as "OFFLINE"; other data stays in memory as "ONLINE", and the mode and lists go to
 * the activity behind each card.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import app.base.BaseActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ComplianceDashAdapter;
import app.citizen.model.LegendItem;
import app.citizen.model.ListState;
import app.citizen.model.ReportSlot;
import app.entity.ServiceDetail;
import app.model.Beach;
import app.model.InOutRecord;
import app.model.ItemDetail;
import picker.BeachPickerDialog;
import picker.BeachPickerListener;
import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;
import app.util.DeviceUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ComplianceDashboard extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ComplianceDashboard.class.getSimpleName();

    private MyToolbar toolbar;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Held so that the anonymous listeners and callbacks below can pass the activity where a
     * Context is needed.
     */
    private Context context=this;
    /**
     * Last card-tap time from SystemClock.elapsedRealtime, used to drop taps that come less than
     * 1000 ms apart.
     */
    long lastClickTime=0;
    /**
     * Starts as "NA" but becomes "" after resetBeachSelection and the beach id after
     * loadSelectedBeach; it is passed to every repository query and child screen.
     */
    String beachCode ="NA";
    /**
     * Always in "yyyy-MM-dd" form, because DateUtils.isSameDate and the repository calls compare
     * against that pattern.
     */
    String selectedDate;
    String beachName="";
    List<String> userRoles = new ArrayList<>();
    private List<Beach> beaches;
    TextView speedText;
    TextView beachText;
    TextView dateText,lastUpdatedText;
    Beach selectedBeach;
    BeachPickerDialog beachPickerDialog;
    List<LegendItem> dashboardItems;
    Calendar calendar;
    int year;
    int month;
    int day;
    ProgressBar syncProgress;
    TextView pendingMessageText;
    TextView appVersionText;
    CardView pendingMessageHolder;
    boolean loadingData;
    int pendingCount;
    boolean hasPendingStatus;
    /**
     * Starts true so that the first matching badge update in updateComplianceBadge reloads
     * beaches; afterwards it becomes true again only when the pending count changes.
     */
    boolean pendingChanged = true;
    ComplianceDashAdapter cardAdapter;
    /**
     * Set to "OFFLINE" or "ONLINE" by the data callbacks and handed unchanged to whichever card
     * activity is opened.
     */
    String connectionMode;
    List<ServiceDetail> syncTasks;
    private List<ReportSlot> complianceRecords;
    private List<InOutRecord> beachDetails;
    LiveData<List<Beach>> beachesLiveData;
    LiveData<List<ReportSlot>> recordsLiveData;
    /**
     * The keys "1" to "3" are what the card click handler in setupRecyclerView switches on, so a
     * new card needs a matching branch there.
     */
    private void populateDashboardItems() {
        dashboardItems = new ArrayList<>();
        dashboardItems.add(new LegendItem("1","Attendance Upload","#F04B37",R.drawable.attendance));
        dashboardItems.add(new LegendItem("2","Item Compliance","#FABE19",R.drawable.recycling));
        dashboardItems.add(new LegendItem("3","Beach Compliance","#96CB52",R.drawable.compliance));
    }
    /**
     * Removing the adapter hides the cards, so nothing can be opened until loadSelectedBeach runs
     * again for a newly chosen beach.
     */
    private void resetBeachSelection() {
        selectedBeach=null;
        beachName="";
        beachCode="";
        beachText.setText("");
        recyclerView.setAdapter(null);
        showProgress(false);
    }
    /**
     * Does nothing until onPendingComplianceCount has run once. Example: a count of 1 gives "1
     * record pending to be uploaded.", and 3 gives "3 records pending to be uploaded.". A count of
     * 0 shows "All Data Submitted" and hides the banner about one second later.
     */
    private void updatePendingMessage() {
        if(hasPendingStatus){
            String infoMessage="All Data Submitted";
            if(pendingCount!=0){
                infoMessage=pendingCount+" record"+ (pendingCount==1?" pending":"s pending")+" to be uploaded.";
                if(!NetworkUtil.isConnected(context)){
                    infoMessage+="\nSubmission will continue after connecting to the internet";
                    syncProgress.setVisibility(View.GONE);
                }
                pendingMessageHolder.setVisibility(View.VISIBLE);
                // A non-zero count reloads the beach list, so each pending update refreshes the
                // selection and the dashboard.
                loadBeaches("");
            }
            else {
                new Handler().postDelayed(this::hidePendingViewsDelayed, 1000);
            }
            pendingMessageText.setText(infoMessage);
        }
    }

    /**
     * Removing the old observers first ensures that only the query for the current date and beach
     * updates the last-updated label.
     */
    private void observeRecords(){
        if (recordsLiveData != null) {
            recordsLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        recordsLiveData = compRepository.getReports(selectedDate,beachCode,SessionPrefs.getUserId(context),"0");
        recordsLiveData.observe(this, records -> {
            if (records != null && records.size() != 0) {
                Logger.logError(TAG, "gotdetails ");
                // Uses the sync date of the first returned report, converted from "yyyy-MM-dd
                // HH:mm:ss" to "dd-MMM-yyyy hh:mm a".
                lastUpdatedText.setText(getString(R.string.last_updated, DateUtils.convertDate("yyyy-MM-dd HH:mm:ss","dd-MMM-yyyy hh:mm a",records.get(0).getSyncDate())));
            }
        });
    }
    private void loadUserRoles() {
        // The stored role string is split on ';', so "WARDEN;ADMIN" becomes two entries. The role
        // checks in the callbacks test this list for exact names.
        userRoles = Arrays.asList(SessionPrefs.getUserRole(context).split(";"));
    }
    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // The navigation button opens DashboardActivity and finishes this screen instead
                // of simply popping back.
                ComplianceDashboard.this.startActivity(DashboardActivity.createIntent(context));
                ComplianceDashboard.this.finish();
            }
        });

    }
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        pendingMessageHolder = findViewById(R.id.pending_message_holder);
        pendingMessageText = findViewById(R.id.pending_message);
        syncProgress = findViewById(R.id.sync_progress);
        lastUpdatedText = findViewById(R.id.txt_last_updated);
        appVersionText = findViewById(R.id.appVersion);
        speedText = findViewById(R.id.speedDisplayText);
        beaches = new ArrayList<>();
        beachText = findViewById(R.id.TextView_Beach);
        dateText = findViewById(R.id.date);
        // The beach field only opens the picker through onClick, and is kept unfocusable so that
        // tapping it raises no keyboard.
        beachText.setFocusable(false);
        beachText.setClickable(false);calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // set(year, month, day) leaves the time-of-day fields as they were. The calendar therefore
        // holds the moment of creation, which later caps the date picker.
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        Logger.logError(TAG,"Date "+DateUtils.formatDate("dd-MMM-yyyy",date));
        selectedDate=DateUtils.formatDate("yyyy-MM-dd",date);
        dateText.setText(DateUtils.formatDate("dd-MMM-yyyy", date));
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id 999 is the only id onCreateDialog turns into a date picker.
                showDialog(999);
            }
        });
        appVersionText.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));
        showProgress(false);
        setupToolbar();
    }
    private void hidePendingViews(){
        pendingMessageHolder.setVisibility(View.GONE);
        syncProgress.setVisibility(View.GONE);
    }
    /**
     * Hops to the UI thread because it runs from a delayed Handler post.
     */
    private void hidePendingViewsDelayed(){
        runOnUiThread(this::hidePendingViews);
    }
    /**
     * Each call replaces the previous beach observer, then checks 500 ms later whether any beaches
     * arrived and shows the failure dialog if not.
     */
    private void loadBeaches(String message) {
        showProgress(true);
        syncProgress.setVisibility(View.VISIBLE);
        if (beachesLiveData != null) {
            beachesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        beachesLiveData = beachRepository.getAll3();
        beachesLiveData.observe(this, beaches -> {
            onBeachesLoaded(beaches);
        });
        new Handler().postDelayed(()->showNoBeachesDelayed(message),500);
    }
    /**
     * Empty or null results leave the previous list in place. With exactly one beach and no
     * selection, that beach is chosen automatically. With several, the selection is cleared so the
     * user must pick, and an existing selection is simply reloaded.
     */
    private void onBeachesLoaded(List<Beach> beaches){
        if(beaches!=null&&(beaches.size()!=0)){
            Logger.logError(TAG,"Beaches"+beaches.size());
            this.beaches=beaches;
            if(selectedBeach==null){
                if(beaches.size()==1)
                    selectedBeach=this.beaches.get(0);
                else{
                    resetBeachSelection();
                    return;
                }
            }
            loadSelectedBeach();
        }
    }
    /**
     * Reads the field list, which stays empty until onBeachesLoaded gets at least one beach. An
     * empty message falls back to the connectivity hint.
     */
    private void showNoBeachesMessage(String message) {
        if(beaches==null||beaches.size()<=0){
            if(message.equals(""))
                message="No beaches found. Please check your internet connectivity and try again.";
            showProgress(false);
            DialogHelper.showRequestFailedDialog(context, message, new DialogHelper.DialogCallback());
        }
    }
    private void showNoBeachesDelayed(String message){
        runOnUiThread(()-> showNoBeachesMessage(message));
    }
    /**
     * The speed is divided by 1000 with integer division, so 2500 shows as "2kbps up - " followed
     * by the filter text. A speed of 0 or less omits the number, and a disconnected state replaces
     * the whole text with "Disconnected" in red.
     */
    private void updateNetworkText(ListState event) {
        boolean connected = event.isVisible();
        int speed = event.getPage();
        String speedDisplayText = "";
        if (speed > 0) {
            speedDisplayText = speedDisplayText + (speed / 1000);
        }
        speedDisplayText = speedDisplayText + "kbps up - " + event.getFilter();
        speedText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        if (!connected) {
            speedText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            speedDisplayText="Disconnected";
        }
        speedText.setText(getString(R.string.nav_app_network, speedDisplayText));
    }
    private void registerNetworkReceiver(){
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * Connectivity changes either show the sync spinner when pending data is known, or, when
     * offline, rebuild the pending message so that it gains the "after connecting" note.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logError(TAG, "OnReceive: ");
            if (NetworkUtil.isConnected(context)) {
                if (hasPendingStatus) {
                    syncProgress.setVisibility(View.VISIBLE);
                }
            } else {
                updatePendingMessage();
            }
        }
    };
    /**
     * Compares names against the loaded list in order. If a match equals the current selection it
     * returns without reloading; otherwise the last matching beach is taken. If nothing matches,
     * the current selection is reloaded anyway.
     */
    private void selectBeachByName(String name) {
        try {
            for(Beach beach:beaches){
                if(name.equals(beach.getBeachName())){
                    if(selectedBeach!=null&&beach.equals(selectedBeach)){
                        return;
                    }
                    selectedBeach=beach;
                }
            }
            loadSelectedBeach();
        }
        catch (Exception e){
        }
    }
    /**
     * Rebuilt for every beach load, so the adapter always reads the current dashboardItems, and
     * the click handler reads the current beach, date and mode fields.
     */
    private void setupRecyclerView() {
        populateDashboardItems();
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        cardAdapter = new ComplianceDashAdapter(context,dashboardItems);
        cardAdapter.setClickListener(new ComplianceDashAdapter.OnComplianceDashClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a second tap within one second so that the target activity isn't started
                // twice.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                Intent dashboard;
                if (dashboardItems.get(position).getKey().equals("1")) {
                    dashboard = AttendanceDashActivity.createIntent(context,beachCode,beachName,selectedDate,connectionMode,beachDetails);
                }
                else if (dashboardItems.get(position).getKey().equals("2")) {
                    dashboard = ComplianceItemDashboard.createIntent(context,beachCode,beachName,selectedDate,complianceRecords,connectionMode);
                }
                else if (dashboardItems.get(position).getKey().equals("3")) {
                    dashboard = BeachCompDashboard.createIntent(context,beachCode,beachName,selectedDate,complianceRecords,connectionMode);
                }
                else {
                    ToastUtils.showToast(context, "Some error occurred");
                    return;
                }
                startActivity(dashboard);
            }
        });
        recyclerView.setAdapter(cardAdapter);
    }
    /**
     * Clears the last-updated label before the new beach's data arrives, then fills the beach
     * fields that every later query uses.
     */
    private void loadSelectedBeach() {
        try {
            lastUpdatedText.setText("");
            if(selectedBeach!=null){
                beachName=selectedBeach.getBeachName();
                beachText.setText(beachName);
                beachCode= selectedBeach.getBeachId();
                setupRecyclerView();
                loadTasks(true,"TOU2001",selectedDate,beachCode);
            }
        }
        catch (Exception e){
        }
    }
    /**
     * Names are listed in the same order as the beaches, and selection is matched back by name in
     * selectBeachByName.
     */
    private void showBeachPicker() {
        try {
            if(beaches!=null&&beaches.size()!=0){
                ArrayList<String> beachNames = new ArrayList<String>();
                for (Beach beach : beaches) {
                    beachNames.add(beach.getBeachName());
                }
                beachPickerDialog = new BeachPickerDialog(this,beachNames,"Select Beach","Close");
                beachPickerDialog.setListener(new BeachPickerListener() {
                    @Override
                    public void onCancel() {
                        // The keyboard is hidden after a short delay, once the dialog has closed.
                        new Handler().postDelayed(this::hideKeyboardAfterClose,100);
                    }
                    @Override
                    public void onItemSelected(String name, int selectedIndex) {
                        selectBeachByName(name);
                        new Handler().postDelayed(this::hideKeyboardAfterSelect,100);
                    }
                    private void hideKeyboardAfterSelect(){
                        DateUtils.hideKeyboard(ComplianceDashboard.this);
                    }
                    private void hideKeyboardAfterClose(){
                        DateUtils.hideKeyboard(ComplianceDashboard.this);
                    }
                });
                beachPickerDialog.show();
            }
        }
        catch (Exception e){
        }
    }
    /**
     * Called from onPause, onBackPressed and onDestroy, so later calls find the receiver already
     * removed; the IllegalArgumentException this raises is only logged.
     */
    protected void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            Logger.recordException(e);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unregisterNetworkReceiver();
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.TextView_Beach) {
            showBeachPicker();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compliance_dashboard);
        initViews();
        speedText.setText("Checking...");
        beachText.setOnClickListener(this);

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog dialog= new DatePickerDialog(this,dateSetListener, year, month,day);
            // Caps the picker at the moment the screen was created, so future dates can't be
            // picked.
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            return dialog;
        }
        return null;
    }
    /**
     * After a new date is chosen the beach selection is cleared, so the user must pick a beach
     * again to load data for that date.
     */
    DatePickerDialog.OnDateSetListener dateSetListener =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            ComplianceDashboard.this.year = year;
            ComplianceDashboard.this.month = monthOfYear + 1;
            ComplianceDashboard.this.day = dayOfMonth;
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            Date date = c.getTime();
            Logger.logError(TAG,"Date "+DateUtils.formatDate("dd-MMM-yyyy",date));
            selectedDate=DateUtils.formatDate("yyyy-MM-dd",date);
            dateText.setText(DateUtils.formatDate("dd-MMM-yyyy", date));
            resetBeachSelection();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
    }
    @Override
    protected void onResume() {
        super.onResume();
        checkAutoTimeSettings(context);
    }
    /**
     * If the selected date is today and the user has a field role, the failure is absorbed: the
     * mode becomes "OFFLINE" and locally stored reports are observed. In every other case an error
     * dialog is shown and confirming it closes the screen.
     */
    @Override
    protected void onDashboardError(String error) {
        super.onDashboardError(error);
        try {
            boolean userRoleError = true;
            if (DateUtils.isSameDate("yyyy-MM-dd", selectedDate) && (this.userRoles.contains("AGENCY RESPONDER") || this.userRoles.contains("AGENCY SUPERVISOR") || this.userRoles.contains("WARDEN"))) {
                userRoleError = false;
                this.connectionMode = "OFFLINE";
                observeRecords();
            } else {
                this.connectionMode = "ONLINE";
            }
            if(userRoleError){
                DialogHelper.showServerErrorMessageDialog(this.context, error, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        finish();
                    }
                });
            }
        } catch (NullPointerException e) {
            System.err.println("Null pointer exception");
        }
        showProgress(false);
    }
    /**
     * Only the event with task index 2 and status 2 matters, and it reloads beaches once per
     * change in pending count, as tracked by pendingChanged.
     */
    @Override
    protected void updateComplianceBadge(int taskIndex,int countInScreen) {
        super.updateComplianceBadge(taskIndex,countInScreen);
        Logger.logError(TAG,"syncTasksServer position: " + taskIndex + " , status: " + countInScreen+ " , pendingChanged: "+pendingChanged);
        if(taskIndex==2&&countInScreen==2){
            Logger.logError(TAG,"Pending Task Changed "+pendingChanged);
            if(pendingChanged){
                pendingChanged=false;
                loadBeaches("");
            }
        }
    }
    /**
     * An empty or null record list is treated as a failure that closes the screen. Today's data
     * for field roles is saved with the current time as its sync date and shown as "OFFLINE";
     * otherwise the lists are kept in fields for the card activities as "ONLINE".
     */
    @Override
    protected void onDashboardCountsLoaded(List<ReportSlot> complianceRecords,List<ServiceDetail> serviceDetails, List<ItemDetail> itemDetails, List<InOutRecord> beachDetails) {
        super.onDashboardCountsLoaded(complianceRecords,serviceDetails, itemDetails, beachDetails);
        if (complianceRecords != null && complianceRecords.size() != 0) {
            if (DateUtils.isSameDate("yyyy-MM-dd", selectedDate)) {
                if (this.userRoles.contains("AGENCY RESPONDER") || this.userRoles.contains("AGENCY SUPERVISOR") || this.userRoles.contains("WARDEN")) {
                    String syncDate = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                    compRepository.saveAllLists(complianceRecords, serviceDetails, itemDetails, beachDetails,beachCode,selectedDate,syncDate);

                    ToastUtils.showToast(this.context, "Successfully saved offline");
                    observeRecords();
                    this.connectionMode = "OFFLINE";
                } else {
                    this.beachDetails=beachDetails;
                    this.complianceRecords = complianceRecords;
                    this.connectionMode = "ONLINE";
                    ToastUtils.showToast(this.context, "Data fetched...!");
                }
            } else {
                this.beachDetails=beachDetails;
                this.complianceRecords = complianceRecords;
                this.connectionMode = "ONLINE";
                ToastUtils.showToast(this.context, "Data of " + dateText.getText().toString() + " fetched...!");
            }
        } else {
            DialogHelper.showServerErrorMessageDialog(this.context, "Some error occurred", new DialogHelper.DialogCallback() {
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
     * A count that differs from the last one re-arms pendingChanged, so the next matching badge
     * update reloads beaches.
     */
    @Override
    protected void onPendingComplianceCount(int count) {
        super.onPendingComplianceCount(count);
        if(pendingCount!=count){
            pendingChanged=true;
        }
        pendingCount=count;
        hasPendingStatus=true;
        updatePendingMessage();

    }

    @Override
    protected void onSpeedEvent(ListState listState) {
        super.onSpeedEvent(listState);
        // The speed event can arrive off the main thread, so the text update is posted to the UI
        // thread.
        runOnUiThread(()-> updateNetworkText(listState));
    }

    @Override
    protected void onSyncTimeSynced(boolean success) {
        super.onSyncTimeSynced(success);
        loadingData = success;
        // Compares the stored server time's date with today. If they differ, the dialog reports
        // the date of the last server update.
        if (!DateUtils.isSameDate("yyyy-MM-dd", AppStatusPrefs.getServerTime(context))) {
            Date lastDateTime = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", AppStatusPrefs.getServerTime(context));
            DialogHelper.showMessageDialog(context, "Data not updated..!!!", "Last updated on: " + DateUtils.formatDate("dd-MMM-yyyy", lastDateTime), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                }
            });
        }
    }
    @Override
    protected void onAutoTimeStatus(boolean error,String errorMessage ) {
        super.onAutoTimeStatus(error,errorMessage);
        if (error) {
            DialogHelper.showServerErrorMessageDialog(context, errorMessage, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    try {
                        startActivityForResult(new Intent("android.settings.DATE_SETTINGS"), 0);
                    } catch (Exception ex) {
                        ToastUtils.showToast(context, "" + ex.getLocalizedMessage());
                    }
                }
            });
        } else {
            loadUserRoles();
            syncServerTime();
            registerNetworkReceiver();
        }

    }

    /**
     * A null list keeps the previously stored tasks. Field roles switch to "OFFLINE", and with no
     * stored tasks the trial flag becomes true and is sent as "Y". The summary is requested only
     * when nothing is pending; otherwise the stored reports are observed.
     */
    @Override
    protected void onTasksLoaded(List<ServiceDetail> serviceDetails) {
        super.onTasksLoaded(serviceDetails);
        if(serviceDetails!=null&&!serviceDetails.equals("")){
            syncTasks = serviceDetails;
        }
        boolean trial = false;
        if (this.userRoles.contains("AGENCY RESPONDER") || this.userRoles.contains("AGENCY SUPERVISOR") || this.userRoles.contains("WARDEN")) {
            this.connectionMode = "OFFLINE";
            if (syncTasks == null || syncTasks.size() <= 0) {
                trial=true;
            }
        }

        showProgress(false);

        if(pendingCount==0){
            loadDashboardSummary(true,beachCode,selectedDate,trial?"Y":"N");
        }
        else{
            observeRecords();
        }

    }
}
