/*
 * Shows one beach's compliance items for a date as tabs, one ComplianceFragment per item, and lets
 * the user change an item's status. onResume starts a device time check; its callback,
 * onAutoTimeStatus, either sends the user to the date settings or calls resolveRecords.
 * resolveRecords takes the item list from the launching intent or from the repository's LiveData,
 * and the BaseActivity callbacks then build the pager. A span tap in a fragment opens a status
 * picker, then a confirmation, then updateStatus, whose success or error callback resets the
 * shared selection fields.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import app.base.BaseActivity;
import app.beach.fragment.ComplianceFragment;
import app.citizen.model.ListState;
import app.citizen.model.ReportSlot;
import app.citizen.model.StatusEntry;
import app.citizen.model.StatusItem;
import app.entity.ServiceDetail;
import app.prefs.SessionPrefs;
import app.ui.callback.SpanClickListener;
import picker.BeachPickerDialog;
import picker.BeachPickerListener;
import app.util.DeviceUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplianceItemDashboard extends BaseActivity implements View.OnClickListener, SpanClickListener {

    private static final String LOG_TAG = ComplianceItemDashboard.class.getSimpleName();
    /**
     * Doubles as the context for dialogs and toasts; it is the activity itself.
     */
    private Context context = this;
    private MyToolbar toolbar;
    TextView versionText;
    TextView speedText;
    TextView beachNameText;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Shared debounce timestamp for the confirm dialog and the submitted dialog: a tap within 1000
     * ms of the last accepted one is ignored.
     */
    long lastClickTime = 0;
    String beachId;
    String beachName;
    String compDate;
    String category;
    String statusCode;
    String statusName;
    TabPagerAdapter adapter;
    LiveData<List<ReportSlot>> liveData;
    List<ServiceDetail> wardens;
    /**
     * Filled from the semicolon-separated session role string; an exact "WARDEN" entry changes how
     * the ONLINE category loads.
     */
    List<String> userRoles = new ArrayList<>();
    List<StatusItem> wardenList;
    List<StatusEntry> statusList;
    StatusEntry item;
    private List<ReportSlot> records;
    /**
     * True from a confirmed status change until onRequestSuccess or onRequestError; while true,
     * back presses only show a toast.
     */
    boolean requestInProgress;
    String selectedStatus;
    /**
     * Tab index saved in onPause and onSpanClick, so a rebuilt pager reopens on the same tab
     * instead of the first.
     */
    int currentPage = 0;

    /**
     * The records list is cast to Serializable, so the caller must pass a list type that
     * implements it or the cast throws ClassCastException. The keys used here must match the
     * getStringExtra and getSerializableExtra reads in onCreate and resolveRecords.
     */
    public static Intent createIntent(Context context, String beachId, String beachName, String compDate, List<ReportSlot> records, String category) {
        Intent intent = new Intent(context, ComplianceItemDashboard.class);
        intent.putExtra("beachid", beachId);
        intent.putExtra("beachname", beachName);
        intent.putExtra("compdate", compDate);
        intent.putExtra("category", category);
        intent.putExtra("List", (Serializable) records);
        return intent;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each connectivity broadcast while registered, between setupPager and the
            // next unregister call.
            Logger.logError(LOG_TAG, "OnReceive: ");
            NetworkUtil.isConnected(context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_item_compliance_dash));
        bindViews();
        speedText.setText("Checking...");
        speedText.setOnClickListener(this);
        loadUserRoles();
        beachId = getIntent().getStringExtra("beachid");
        beachName = getIntent().getStringExtra("beachname");
        // A name like "Palm" shows as "Palm Beach"; a null or empty name leaves the label as the
        // layout set it.
        if (beachName != null && !beachName.equals("")) {
            beachNameText.setText(beachName + " Beach");
        }
        compDate = getIntent().getStringExtra("compdate");
        // Records are not resolved here; resolveRecords runs later from onAutoTimeStatus, after
        // onResume's time check.
        category = getIntent().getStringExtra("category");


    }

    @Override
    public void onBackPressed() {
        if (requestInProgress) {
            ToastUtils.showToast(context, "Back button is disabled at the moment.");
            return;
        }
        // Unregistering after super is still needed because the receiver registered in setupPager
        // may still be active.
        super.onBackPressed();
        unregisterConnectivityReceiver();
    }

    private void loadUserRoles() {
        // "WARDEN;ADMIN" becomes ["WARDEN", "ADMIN"]. Arrays.asList returns a fixed-size list, so
        // later add or remove calls on userRoles would throw.
        userRoles = Arrays.asList(SessionPrefs.getUserRole(context).split(";"));
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        versionText = findViewById(R.id.appVersion);
        versionText.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));
        speedText = findViewById(R.id.speedDisplayText);
        beachNameText = findViewById(R.id.beachName);
        setupToolbar();
        showProgress(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkAutoTimeSettings(context);
    }

    /**
     * Picks the data source by category: ONLINE uses the list passed in the intent, any other
     * non-empty value queries the repository, and a missing category shows a server error and
     * closes the screen.
     */
    private void resolveRecords() {
        if (category != null && !category.equals("")) {
            if (category.equals("ONLINE")) {
                records = new ArrayList<>();
                List<ReportSlot> rf = (List<ReportSlot>) getIntent().getSerializableExtra("List");
                // Keeps only items whose total count is not the string "0", so every tab built
                // later has work to show; if rf is null this loop throws.
                for (int ij = 0; ij < rf.size(); ij++) {
                    if (!rf.get(ij).getTotalCount().equals("0"))
                        records.add(rf.get(ij));
                }
                if (records != null && records.size() > 0) {
                    if (userRoles.contains("WARDEN")) {
                        // Wardens get the offence summary before any tabs; other roles get the
                        // pager at once with wardens and wardenList still null.
                        loadOffenceSummary(true, beachId, compDate, "TOU0601");
                    } else {
                        setupPager();
                    }
                } else {
                    // Unlike the no-records dialog in showNoRecordsIfEmpty, this one leaves the
                    // activity open.
                    DialogHelper.showMessageOnlyDialog(context, "No records found. Please check your internet connectivity and try again.", new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                        }


                    });
                }
            } else {
                loadRecords("");
            }
        } else {
            DialogHelper.showServerErrorMessageDialog(context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onAutoTimeStatus(boolean isAutoSet, String errorMessage) {
        super.onAutoTimeStatus(isAutoSet, errorMessage);
        // When isAutoSet is true, errorMessage is shown and its button opens the system date
        // settings; resolveRecords is reached only through the false branch.
        if (isAutoSet) {
            DialogHelper.showMessageOnlyDialog(context, errorMessage, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    try {
                        // Some devices have no activity for this action, so startActivityForResult
                        // can throw; the message is shown as a toast instead.
                        startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                    } catch (Exception e) {
                        ToastUtils.showToast(context, "" + e.getLocalizedMessage());
                    }
                }
            });
        } else {
            resolveRecords();
        }
    }

    @Override
    protected void onSpeedEvent(ListState event) {
        super.onSpeedEvent(event);
        // Speed events may arrive off the main thread, and the TextView must be updated on it.
        runOnUiThread(() -> updateNetworkStatus(event));
    }

    private void updateNetworkStatus(ListState s) {
        boolean isConnected = s.isVisible();
        int speed = s.getPage();
        // Integer division truncates: 256000 gives "256kbps up - " plus the filter, 1500 gives
        // "1", and a speed of 0 or less drops the number and leaves "kbps up - ".
        String text = (speed > 0 ? speed / 1000 + "" : "") + "kbps up - " + s.getFilter();
        speedText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        if (!isConnected) {
            speedText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            text = "Disconnected";
        }
        speedText.setText(getString(R.string.nav_app_network, text));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void loadRecords(String msg) {
        if (liveData != null) {
            // Each call creates a fresh LiveData, so the old one's observers are removed first;
            // otherwise every earlier query would keep firing this screen's callbacks.
            liveData.removeObservers(this);
            Logger.logError(LOG_TAG, "Removed Observers");
        }

        liveData = compRepository.getReports(compDate, beachId, SessionPrefs.getUserId(context), "0");
        liveData.observe(ComplianceItemDashboard.this, new Observer<List<ReportSlot>>() {
            @Override
            public void onChanged(List<ReportSlot> rslots) {
                // Each non-empty emission replaces records and calls loadTasks again, and
                // onTasksLoaded then rebuilds the pager.
                if (rslots != null && rslots.size() != 0) {
                    records = rslots;
                    Logger.logError(LOG_TAG, "gotdetails ");
                    loadTasks(true, "TOU0601", compDate, beachId);
                } else {
                    // The query has answered with no rows: if records were never filled, the
                    // no-records dialog closes the activity.
                    showNoRecordsIfEmpty(msg);
                }
            }
        });

    }

    private void showNoRecordsIfEmpty(String msg) {
        // An empty emission after records were already filled shows nothing and keeps the existing
        // tabs.
        if (records == null || records.size() <= 0) {
            // An empty msg falls back to the default text; loadRecords is only ever called here
            // with "", so the default is what shows.
            String m = msg.equals("") ? "No records found. Please check your internet connectivity " +
                    "and try again." : msg;

            DialogHelper.showMessageOnlyDialog(context, m, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }

            });
            showProgress(false);
        }
    }

    /**
     * Holds fragments and titles in two parallel lists filled together by addFragment, so the same
     * index gives a page and its tab title.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 is PagerAdapter.POSITION_NONE, so on a data change the pager drops and recreates
            // every page instead of keeping existing ones.
            return -1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    private void setupPager() {
        // A new adapter is made on every call, so repeated callbacks replace the tabs rather than
        // appending to them.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int ij = 0; ij < records.size(); ij++) {
            // ij is the item's index in records; on the repository path zero-count items are not
            // pre-filtered, so a skipped item makes ij differ from the tab's position.
            if (!records.get(ij).getTotalCount().equals("0"))
                adapter.addFragment(new ComplianceFragment(context, records.get(ij), wardens, userRoles, category, ij, wardenList,
                        ComplianceItemDashboard.this), records.get(ij).getItemName());

        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
        tabLayout.setupWithViewPager(viewPager);
        // Registered each time the pager is built, and removed in onPause and onBackPressed.
        registerConnectivityReceiver();
        showProgress(false);
    }


    private void confirmStatusChange(TextView textView) {
        try {
            if (item != null) {
                // Name and key are copied from the chosen entry before the dialog; onDismiss
                // clears them along with item.
                statusName = item.getStatus();
                statusCode = item.getStatusKey();
                DialogHelper.showConfirmActionDialog(context, "Are you sure you want to proceed ?", new DialogHelper.DialogCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        selectedStatus = statusCode = statusName = "";
                        item = null;
                    }

                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // A second tap within one second of the last accepted one is dropped, so a
                        // quick double tap sends a single updateStatus.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        requestInProgress = true;
                        lastClickTime = SystemClock.elapsedRealtime();
                        // selectedStatus is the value the fragment passed to onSpanClick, not the
                        // picked entry; the picked entry supplies statusCode.
                        updateStatus(true, beachId, statusCode, selectedStatus, compDate, "TOU0601");
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    private void selectStatus(String name, TextView textView) {
        try {
            // Matches by display name. Choosing the entry already held in item returns without a
            // dialog; with duplicate names the last match wins; if nothing matches, item keeps its
            // earlier value and confirmation still runs when it is non-null.
            for (StatusEntry entry : statusList) {
                if (name.equals(entry.getStatus())) {
                    if (item != null && entry.equals(item)) {
                        return;
                    }
                    item = entry;
                }
            }
            confirmStatusChange(textView);
        } catch (Exception ignored) {
        }
    }

    BeachPickerDialog statusDialog;

    private void showStatusPicker(TextView textView) {
        try {
            if (statusList != null && statusList.size() != 0) {
                ArrayList<String> list = new ArrayList<>();
                // Names are listed in statusList order; the picker's index is ignored and
                // selection goes back through name matching.
                for (StatusEntry item : statusList) {
                    list.add(item.getStatus());
                }
                statusDialog = new BeachPickerDialog(this, list, "Select Status", "Close");
                statusDialog.setListener(new BeachPickerListener() {
                    @Override
                    public void onCancel() {
                        // The keyboard is hidden 100 ms later, after the picker callback has
                        // returned.
                        new Handler().postDelayed(() -> hideKeyboardAfterDismiss(), 100);
                    }

                    @Override
                    public void onItemSelected(String selectedValue, int index) {
                        selectStatus(selectedValue, textView);
                        new Handler().postDelayed(() -> hideKeyboardAfterSelect(), 100);
                    }

                    private void hideKeyboardAfterDismiss() {
                        DateUtils.hideKeyboard(ComplianceItemDashboard.this);
                    }

                    private void hideKeyboardAfterSelect() {
                        DateUtils.hideKeyboard(ComplianceItemDashboard.this);
                    }
                });
                statusDialog.show();
            } else {
                ToastUtils.showToast(context, "No statuses found");
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onTasksLoaded(List<ServiceDetail> tasks) {
        super.onTasksLoaded(tasks);
        // A null task list stays null and is passed as null to each fragment.
        wardens = tasks == null || tasks.equals("") ? null : tasks;
        setupPager();
    }

    @Override
    protected void onTaskListsLoaded(List<StatusItem> wardens, List<StatusEntry> statusList) {
        super.onTaskListsLoaded(wardens, statusList);
        // The wardens parameter is the StatusItem list and is stored in wardenList, not in the
        // wardens field of ServiceDetail. An empty or missing list closes the screen after the
        // dialog.
        if (wardens == null || wardens.size() <= 0) {
            DialogHelper.showMessageOnlyDialog(context, "Some error occurred while fetching warden status", new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    finish();
                }

            });
        } else {
            this.wardenList = wardens;
            // An empty or null statusList keeps the previous one, so the picker can still offer
            // earlier statuses.
            if (statusList != null && statusList.size() > 0) {
                this.statusList = statusList;
            }
            setupPager();
        }
    }

    @Override
    protected void onRequestSuccess() {
        super.onRequestSuccess();
        selectedStatus = statusCode = statusName = "";
        item = null;
        requestInProgress = false;
        // Resetting to 0 lets the first tap on the submitted dialog pass the one-second check at
        // once.
        lastClickTime = 0;
        DialogHelper.showComplianceSubmittedDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // After a successful update the summary is loaded again for the same beach and
                // date, so the tabs can show the new status.
                loadOffenceSummary(true, beachId, compDate, "TOU0601");
            }
        });
    }

    @Override
    protected void onRequestError(String errorMessage) {
        super.onRequestError(errorMessage);
        // Clearing the flag re-enables back and lets the user retry; the selection fields are left
        // as they were.
        requestInProgress = false;
        DialogHelper.showMessageOnlyDialog(context, errorMessage, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();

            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (viewPager != null) {
                // Saved before the activity goes into the background so a later setupPager
                // restores this tab.
                currentPage = viewPager.getCurrentItem();
            }
        } catch (Exception ignored) {
        }
        unregisterConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void unregisterConnectivityReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens when onPause and onBackPressed both run or when no pager
            // was ever built.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Logger.recordException(e);
        }
    }

    @Override
    public void onSpanClick(View view, int position, TextView textView, String value) {
        try {
            if (viewPager != null) {
                // The tab is remembered before the status flow starts, since a successful update
                // leads back to loadOffenceSummary.
                currentPage = viewPager.getCurrentItem();
            }
        } catch (Exception ignored) {
        }
        selectedStatus = value;
        showStatusPicker(textView);
    }
}
