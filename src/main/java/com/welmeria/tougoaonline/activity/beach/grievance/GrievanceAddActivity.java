/*
 * Runs a screen where the user picks a date, a beach and a priority and types comments, then loads
 * report data for that beach and date. On resume the base class checks the time settings and
 * reports back through onAutoTimeStatus, which loads the roles, syncs server time and registers a
 * connectivity receiver. The pending-upload count arrives through onPendingComplianceCount; while
 * records are pending, updatePendingStatus reloads beaches through LiveData. Choosing a beach
 * leads to loadTasks and then onTasksLoaded, which requests a dashboard summary or observes
 * locally stored reports. Summary results are saved offline or kept in memory depending on the
 * role and on whether the date is today.
 */
package com.welmeria.tougoaonline.activity.beach.grievance;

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
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.ImageConfig;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;

import app.citizen.model.NamedEntry;
import app.citizen.model.ReportSlot;
import app.entity.ServiceDetail;
import app.model.Beach;
import app.model.InOutRecord;
import app.model.ItemDetail;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import picker.BeachPickerDialog;
import picker.BeachPickerListener;

/**
 * Acts as the click listener for the beach and priority fields, with onClick routing each click by
 * view id.
 */
public class GrievanceAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = GrievanceAddActivity.class.getSimpleName();
    private Context activityContext = this;
    private MyToolbar toolbar;
    ProgressBar syncProgress;
    CardView pendingMessageHolder;
    TextView pendingMessageView;
    TextView dateView;
    TextView beachView;
    TextView priorityView,lastUpdatedView;
    private TextView titleView;
    private EditText commentsEdit;
    Calendar calendar;
    int year, month, dayOfMonth;
    /**
     * Starts as "NA" and is reset to "" by clearSelection; the code is passed to the task and
     * report queries.
     */
    String beachCode = "NA",beachName="";
    private boolean submitting;
    private List<Beach> beaches;
    private List<NamedEntry> priorities;
    private List<ReportSlot> detailList;
    private List<InOutRecord> extraItems;
    Beach selectedBeach;
    NamedEntry selectedPriority;
    long startTime = 0;
    BeachPickerDialog beachDialog,priorityDialog;
    LiveData<List<Beach>> beachesSource;
    /**
     * Starts as "NA"; clearSelection resets it to "" and showPriorityDetails sets it from the
     * chosen entry.
     */
    String priorityCode = "NA",priorityName="";
    String connectionMode;
    boolean syncRequested;
    /**
     * Last count from onPendingComplianceCount; onTasksLoaded compares it with zero to choose
     * between a summary request and local observation.
     */
    int pendingCount;
    /**
     * Stays false until the first count arrives, so updatePendingStatus does nothing before then.
     */
    boolean pendingCountKnown;
    /**
     * Starts true so the first qualifying updateComplianceBadge call reloads beaches.
     */
    boolean pendingChanged = true;
    List<String> userRoles = new ArrayList<>();
    LiveData<List<ReportSlot>> detailSource;
    List<ServiceDetail> fetchedRecords;
    /**
     * Held as yyyy-MM-dd; used in the repository queries and in the isSameDate checks for today.
     */
    String selectedDate;
    /**
     * Resets both the beach and the priority together. It runs after a date change and when
     * several beaches load with none chosen, and it also hides the progress indicator.
     */
    private void clearSelection(){
        selectedBeach = null;
        beachName = "";
        beachCode = "";
        beachView.setText("");
        selectedPriority = null;
        priorityName = "";
        priorityCode  = "";
        priorityView.setText("");
        showProgress(false);
    }
    /**
     * Builds the status text from pendingCount. For example, 1 gives "1 record pending to be
     * uploaded." and 3 gives "3 records pending to be uploaded.". A count of zero shows "All Data
     * Submitted" and hides the panel. Any other count reloads beaches and shows the panel, adding
     * an offline note and hiding the spinner when there is no connection.
     */
    private void updatePendingStatus(){
        if(pendingCountKnown){
            String message;
            if(pendingCount==0){
                message = "All Data Submitted";
                // Leaves the message visible for about a second before the panel is hidden.
                new Handler().postDelayed(
                        this::hidePendingViewsOnUi, 1000);
            }else{
                message = pendingCount + (pendingCount == 1?" record pending to be uploaded.":" records pending to be uploaded.");
                loadBeaches("");
                if(!NetworkUtil.isConnected(activityContext)){
                    message += "\nSubmission will continue after connecting to the internet";
                    syncProgress.setVisibility(View.GONE);
                }
                pendingMessageHolder.setVisibility(View.VISIBLE);
            }
            pendingMessageView.setText(message);
        }
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, GrievanceAddActivity.class);
    }
    /**
     * Removes the previous observer first, so only the latest date and beach query updates
     * lastUpdatedView. It queries reports by date, beach code, user id and "0". When the list is
     * not empty, it shows the first slot's sync date, converted from yyyy-MM-dd HH:mm:ss to
     * dd-MMM-yyyy hh:mm a.
     */
    private void observeDetails(){
        if(detailSource!=null){
            detailSource.removeObservers(this);
            Logger.logError(LOG_TAG,"Removed Observers");
        }
        detailSource = compRepository.getReports(selectedDate,beachCode, SessionPrefs.getUserId(activityContext),"0");
        detailSource.observe(this, new Observer<List<ReportSlot>>() {
            @Override
            public void onChanged(List<ReportSlot> reportSlots) {
                if(reportSlots != null && reportSlots.size() != 0){
                    Logger.logError(LOG_TAG,"gotdetails ");
                    lastUpdatedView.setText(getString(R.string.last_updated, DateUtils.convertDate("yyyy-MM-dd HH:mm:ss","dd-MMM-yyyy hh:mm a",reportSlots.get(0).getSyncDate())));
                }
            }
        });
    }
    private void loadUserRoles() {
        // Splits the stored role string on ';', so "AGENCY RESPONDER;OTHER" gives two entries; the
        // later contains checks need exact matches.
        userRoles = Arrays.asList(SessionPrefs.getUserRole(activityContext).split(";"));
    }
    /**
     * Builds the chosen day with a fresh Calendar, stores it as yyyy-MM-dd and shows it as
     * dd-MMM-yyyy, then clears the beach and priority so a selection made for the old date is not
     * carried over.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            GrievanceAddActivity.this.year = year;
            GrievanceAddActivity.this.month = monthOfYear + 1;
            GrievanceAddActivity.this.dayOfMonth = dayOfMonth;

            Calendar addCal = Calendar.getInstance();
            addCal.set(year, monthOfYear, dayOfMonth);
            final Date currentTime = addCal.getTime();
            Logger.logError(LOG_TAG,"Date " + DateUtils.formatDate("dd-MMM-yyyy",currentTime));
            selectedDate = DateUtils.formatDate("yyyy-MM-dd",currentTime);
            dateView.setText(DateUtils.formatDate("dd-MMM-yyyy",currentTime));
            clearSelection();
        }
    };
    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // Finishes this screen after opening the dashboard, so navigation does not return
                // here with Back.
                startActivity(DashboardActivity.createIntent(activityContext));
                finish();
            }
        });

    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pendingMessageHolder = findViewById(R.id.pending_message_holder);
        pendingMessageView = findViewById(R.id.pending_message);
        syncProgress = findViewById(R.id.sync_progress);
        lastUpdatedView = findViewById(R.id.txt_last_updated);
        titleView = findViewById(R.id.name_big_title);
        commentsEdit = findViewById(R.id.offence_comments);
        beaches = new ArrayList<>();
        beachView = findViewById(R.id.TextView_Beach);
        beachView.setFocusable(false);
        beachView.setOnClickListener(this);
        dateView = findViewById(R.id.date);
        priorityView = findViewById(R.id.TextView_Priority);
        priorityView.setFocusable(false);
        priorityView.setOnClickListener(this);
        // The calendar keeps today's date; onCreateDialog later uses it as the picker's maximum
        // date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(year, month, dayOfMonth);
        final Date currentTime = calendar.getTime();
        Logger.logError(LOG_TAG,"Date " + DateUtils.formatDate("dd-MMM-yyyy",currentTime));
        selectedDate = DateUtils.formatDate("yyyy-MM-dd",currentTime);
        dateView.setText(DateUtils.formatDate("dd-MMM-yyyy",currentTime));
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 999 is resolved by onCreateDialog into the date picker.
                showDialog(999);
            }
        });
        showProgress(false);
        setupToolbar();
        setHeaderTitle();
    }
    /**
     * Only an exactly empty string fails, so whitespace-only comments pass. The dialog appears
     * only when focus is true.
     */
    private boolean validateComments(boolean focus) {
        String etComment = commentsEdit.getText().toString();
        if (etComment != null && etComment.equals("")) {
           if(focus){
               DialogHelper.showInvalidGrievanceNoDialog(activityContext,null);
           }
            return false;
        }
        return true;
    }
    private void hidePendingViews(){
        pendingMessageHolder.setVisibility(View.GONE);
        syncProgress.setVisibility(View.GONE);
    }
    /**
     * Runs hidePendingViews through runOnUiThread for calls coming from delayed Handler posts.
     */
    private void hidePendingViewsOnUi(){
        runOnUiThread(this::hidePendingViews);
    }
    /**
     * A null or empty list is ignored, so the previous list stays. With no beach selected, a
     * single beach is chosen automatically, while several beaches clear the selection and wait for
     * the user. An existing selection is kept and its data is reloaded through showBeachDetails.
     */
    private void onBeachesLoaded(List beachList){
        if(beachList != null && beachList.size() != 0){
            Logger.logError(LOG_TAG,"Beaches" + beachList.size());
            beaches = beachList;
            if(selectedBeach == null){
                if(beaches.size() == 1 ){
                    selectedBeach = beaches.get(0);
                }else{
                    clearSelection();
                    return;
                }
            }
            showBeachDetails();
        }
    }

    /**
     * Replaces any earlier observer before attaching to the new source, so results are not
     * delivered twice. After 500 ms it checks on the UI thread whether any beaches have arrived
     * and shows the error dialog if none have.
     */
    private void loadBeaches(String message) {
        showProgress(true);
        syncProgress.setVisibility(View.VISIBLE);
        if(beachesSource!=null){
            beachesSource.removeObservers(this);
            Logger.logError(LOG_TAG,"Removed Observers");
        }
        beachesSource = beachRepository.getAll3();
        beachesSource.observe(this, list -> onBeachesLoaded(list));
        new Handler().postDelayed(
            () -> {
                showBeachErrorOnUi(message);
            }, 500);

    }
    /**
     * Acts only when the beach list is still null or empty; an empty message is replaced by the
     * default connectivity text.
     */
    private void showBeachError(String message){
        if (beaches == null || beaches.size() <= 0) {
            if(message.equals("")){
                message = "No beaches found. Please check your internet connectivity and try again.";
            }
            showProgress(false);
            DialogHelper.showRequestFailedDialog(activityContext, message, new DialogHelper.DialogCallback());
        }
    }
    private void showBeachErrorOnUi(String message){
        runOnUiThread(() -> showBeachError(message));
    }
    private void registerConnectivityReceiver() {
        registerReceiver(connectivityReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * When a connection appears and the pending count is known, the spinner is shown. Losing the
     * connection reruns updatePendingStatus, which adds the offline note when records are pending.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(final Context context, final Intent intent) {

            Logger.logError(LOG_TAG,"OnReceive: " );
            if(NetworkUtil.isConnected(context)){
                if(pendingCountKnown){
                    syncProgress.setVisibility(View.VISIBLE);
                }
            }else{
                updatePendingStatus();
            }
        }
    };
    /**
     * Matches by display name. If the match is already the selected beach, it returns without
     * reloading. Otherwise showBeachDetails runs, and it also runs when no name matches. Any
     * exception is swallowed.
     */
    private void selectBeach(String beachName){
        try{
            for (Beach beach:beaches) {
                if(beachName.equals(beach.getBeachName())){
                    if(!(selectedBeach!= null && beach.equals(selectedBeach))){
                        selectedBeach = beach;
                    }else{
                        return;
                    }
                }
            }
            showBeachDetails();
        }catch (Exception e){
        }
    }
    /**
     * Same matching as selectBeach but for priorities. Choosing the current priority again returns
     * early, and any other outcome refreshes the priority field.
     */
    private void selectPriority(String name){
        try{
            for (NamedEntry priority:priorities) {
                if(name.equals(priority.getName())){
                    if(!(selectedPriority!= null && priority.equals(selectedPriority))){
                        selectedPriority = priority;
                    }else{
                        return;
                    }
                }
            }
            showPriorityDetails();
        }catch (Exception e){
        }
    }



    /**
     * Maps role names for the header: "AGENCY RESPONDER" shows as "BEACH SUPERVISOR" and "AGENCY
     * SUPERVISOR" as "REGIONAL SUPERVISOR". It compares the whole role string, so a multi-role
     * string shows as it is stored.
     */
    private void setHeaderTitle(){
        final String title;
        if(SessionPrefs.getUserRole(activityContext).equals("AGENCY RESPONDER")){
            title = SessionPrefs.getUsername(activityContext) + " - " + "BEACH SUPERVISOR";
        }else if(SessionPrefs.getUserRole(activityContext).equals("AGENCY SUPERVISOR")){
            title = SessionPrefs.getUsername(activityContext) + " - " + "REGIONAL SUPERVISOR";
        }else{
            title = SessionPrefs.getUsername(activityContext) + " - " + SessionPrefs.getUserRole(activityContext);
        }
        boolean compressEnabled = ImageConfig.compressEnabled;
        titleView.setText(title);
    }

    /**
     * Clears the last-updated text, then copies the selected beach's name and id into the fields
     * and requests tasks for that beach and the selected date. It returns early, with nothing
     * loaded, when no beach is selected.
     */
    private void showBeachDetails(){
        try {
            lastUpdatedView.setText("");
            if(selectedBeach != null){
                beachName = selectedBeach.getBeachName();
                beachView.setText(beachName);
                beachCode = selectedBeach.getBeachId();
            }else{
                return;
            }
            loadTasks(true, "TOU2001",selectedDate,beachCode);
        }catch (Exception e){
        }
    }
    private void showPriorityDetails(){
        try {
            if(selectedPriority != null){
                priorityName = selectedPriority.getName();
                priorityView.setText(priorityName);
                priorityCode = selectedPriority.getId();
            }else{
                return;
            }
        }catch (Exception e){
        }
    }

    /**
     * Does nothing while no beaches are loaded. Names are listed in the same order as beaches, and
     * the keyboard is hidden 100 ms after a pick or a cancel.
     */
    private void showBeachDialog(){
        try {
            if(beaches == null || beaches.size() == 0) return;
            final ArrayList<String> beachNames = new ArrayList<>();
            for (Beach beach: beaches) {
                beachNames.add(beach.getBeachName());
            }
            beachDialog = new BeachPickerDialog(this, beachNames, "Select Beach", "Close");
            beachDialog.setListener(new BeachPickerListener() {
                @Override
                public void onCancel() {
                    new Handler().postDelayed(
                            this::hideKeyboardAfterCancel, 100);
                }

                @Override
                public void onItemSelected(String item, int position) {
                    selectBeach(item);
                    new Handler().postDelayed(
                            this::hideKeyboardAfterSelect, 100);
                }
                private void hideKeyboardAfterSelect() {
                    DateUtils.hideKeyboard(GrievanceAddActivity.this);
                }
                private void hideKeyboardAfterCancel() {
                    DateUtils.hideKeyboard(GrievanceAddActivity.this);
                }
            });
            beachDialog.show();
        }catch (Exception e){
        }
    }
    /**
     * Works like showBeachDialog but over the priorities list; an empty or null list means no
     * dialog is shown.
     */
    private void showPriorityDialog(){
        try {
            if(priorities == null || priorities.size() == 0) return;
            final ArrayList<String> beachNames = new ArrayList<>();
            for (NamedEntry priority: priorities) {
                beachNames.add(priority.getName());
            }
            priorityDialog = new BeachPickerDialog(this, beachNames, "Select Priority", "Close");
            priorityDialog.setListener(new BeachPickerListener() {
                @Override
                public void onCancel() {
                    new Handler().postDelayed(
                            this::hideKeyboardAfterCancel, 100);
                }

                @Override
                public void onItemSelected(String item, int position) {
                    selectPriority(item);
                    new Handler().postDelayed(
                            this::hideKeyboardAfterSelect, 100);
                }
                private void hideKeyboardAfterSelect() {
                    DateUtils.hideKeyboard(GrievanceAddActivity.this);
                }
                private void hideKeyboardAfterCancel() {
                    DateUtils.hideKeyboard(GrievanceAddActivity.this);
                }
            });
            priorityDialog.show();
        }catch (Exception e){
        }
    }

    private void submitGrievance(){
    }
    @Override
    protected void onTasksLoaded(List<ServiceDetail> records) {
        super.onTasksLoaded(records);
        if(records != null && !records.equals("")){
            fetchedRecords = records;
        }
        String newDate = "N";
        if(userRoles.contains("AGENCY RESPONDER") || userRoles.contains("AGENCY SUPERVISOR")){
            connectionMode = "OFFLINE";
            if(!(fetchedRecords != null && fetchedRecords.size() > 0)){
                newDate = "Y";
            }
        }
        showProgress(false);
        if(pendingCount == 0){
            loadDashboardSummary(true,beachCode,selectedDate,newDate);
        }else{
            observeDetails();
        }
    }
    @Override
    protected void onPendingComplianceCount(int pendingCount) {
        super.onPendingComplianceCount(pendingCount);
        if(this.pendingCount != pendingCount){
            pendingChanged = true;
        }
        this.pendingCount = pendingCount;
        pendingCountKnown = true;
        updatePendingStatus();
    }
    @Override
    protected void updateComplianceBadge(int selectedTab, int pendingCount) {
        super.updateComplianceBadge(selectedTab, pendingCount);
        Logger.logError(LOG_TAG,"syncTasksServer position: " + selectedTab + " , status: " + pendingCount + " , pendingChanged: " + pendingChanged);
        // Reloads beaches only when tab 2 reports a value of 2 and the flag is set. Clearing the
        // flag first means repeated identical calls do not reload again.
        if(selectedTab==2 && pendingCount == 2){
            Logger.logError(LOG_TAG,"Pending Task Changed " + pendingChanged);
            if(pendingChanged){
                pendingChanged = false;
                loadBeaches("");
            }
        }
    }
    /**
     * Called from onPause, onBackPressed and onDestroy. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, which is caught and recorded here.
     */
    protected void unregisterConnectivityReceiver() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException exc) {
            Logger.recordException(exc);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unregisterConnectivityReceiver();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.TextView_Beach:
                showBeachDialog();
                break;
            case R.id.TextView_Priority:
                showPriorityDialog();
                break;
            case R.id.submit_detail:
                if(validateComments(true)){
                    submitting = true;
                    submitGrievance();
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_add);
        initViews();

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // The picker opens at the stored year, month and day, and its maximum date is
                // today from initViews, so future dates cannot be chosen. Any other id returns
                // null.
                DatePickerDialog dialog =  new DatePickerDialog(this, dateSetListener, year, month ,dayOfMonth);
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                return dialog;
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityReceiver();
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterConnectivityReceiver();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The outcome arrives in onAutoTimeStatus, which registers the receiver again on every
        // resume to pair with the unregister in onPause.
        checkAutoTimeSettings(activityContext);
    }
    @Override
    protected void onDashboardError(String errorMessage) {
        super.onDashboardError(errorMessage);
        try {
            boolean submitOffline = true;
            // When the selected date is today and a responder or supervisor role is present, it
            // switches to offline mode and shows stored reports without a dialog. Otherwise the
            // error dialog closes the screen when confirmed.
            if((DateUtils.isSameDate("yyyy-MM-dd",selectedDate))
                    && (userRoles.contains("AGENCY RESPONDER") || userRoles.contains("AGENCY SUPERVISOR"))){
                connectionMode = "OFFLINE";
                observeDetails();
                submitOffline = false;
            }else{
                connectionMode = "ONLINE";
            }
            if(submitOffline){
                DialogHelper.showServerErrorMessageDialog(activityContext, errorMessage, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        finish();
                    }
                });
            }

        } catch (NullPointerException ex) {
            System.err.println("Null pointer exception");
        }
        showProgress(false);
    }

    @Override
    protected void onDashboardCountsLoaded(List<ReportSlot> detailList, List<ServiceDetail> priorityList, List<ItemDetail> offenseList, List<InOutRecord> extraItems) {
        super.onDashboardCountsLoaded(detailList,priorityList,offenseList,extraItems);
        // stays true only when nothing was fetched, which shows the error dialog
        boolean dataFound = true;
        if(detailList != null && detailList.size() != 0){
            // For today's date, field roles store the lists offline on a background thread and
            // then observe the stored reports. Other roles, and any past date, keep the lists in
            // memory in online mode. The toast appears as soon as the thread starts, not when the
            // save completes.
            if(DateUtils.isSameDate("yyyy-MM-dd",selectedDate)){
                dataFound = false;
                if(userRoles.contains("AGENCY RESPONDER") || userRoles.contains("AGENCY SUPERVISOR")){
                    Date date = Calendar.getInstance().getTime();
                    final String currentDate = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
                    // Room refuses writes on the UI thread
                    new Thread(() -> compRepository.saveAllLists(detailList,priorityList, offenseList,extraItems,beachCode, selectedDate, currentDate)).start();
                    ToastUtils.showToast(activityContext, "Successfully saved offline");
                    observeDetails();
                    this.connectionMode = "OFFLINE";
                }else{
                    this.extraItems = extraItems;
                    this.detailList = detailList;
                    this.connectionMode = "ONLINE";
                    ToastUtils.showToast(activityContext, "Data fetched...!");
                }
            }else{
                dataFound = false;
                this.extraItems = extraItems;
                this.detailList = detailList;
                this.connectionMode = "ONLINE";
                ToastUtils.showToast(activityContext, "Data of "+dateView.getText().toString()+ " fetched...!");
            }
        }
        if(dataFound){
            DialogHelper.showServerErrorMessageDialog(activityContext, "Some error occurred", new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
        showProgress(false);
    }

    @Override
    protected void onSyncTimeSynced(boolean timeSynced) {
        super.onSyncTimeSynced(timeSynced);
        syncRequested = timeSynced;
        if(!DateUtils.isSameDate("yyyy-MM-dd",AppStatusPrefs.getServerTime(activityContext))){
            Date date = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss",AppStatusPrefs.getServerTime(activityContext));
            DialogHelper.showMessageDialog(activityContext, "Data not updated..!!!","Last updated on: " + DateUtils.formatDate("dd-MMM-yyyy",date) , new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                }
            });
        }

    }

    @Override
    protected void onAutoTimeStatus(boolean autoTimeEnabled, String message) {
        super.onAutoTimeStatus(autoTimeEnabled, message);
        if(autoTimeEnabled){
            DialogHelper.showServerErrorMessageDialog(activityContext, message, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    try {
                        //Launch settings, allowing user to make a change
                        Intent i = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivityForResult(i, 0);
                    } catch (Exception e) {
                        ToastUtils.showToast(activityContext,e.getLocalizedMessage() + "");
                    }
                }
            });
        }else{
            loadUserRoles();
            syncServerTime();
            registerConnectivityReceiver();
        }

    }
}
