/*
 * Shows the pending inventory upload count and drives submission, blocking the back button until
 * the device is offline with records still pending. onResume loads cached items from session
 * prefs, registers a connectivity receiver and calls startSubmission. The base activity then
 * reports the count through onPendingInventoryCount, which feeds updatePendingStatus. Whenever the
 * connection returns, the receiver restarts submission, and when it drops it recomputes the
 * message. offlineWaiting, set only by the offline branch of updatePendingStatus, is what lets
 * back presses leave.
 */
package com.welmeria.tougoaonline.activity.beach.upload;

import app.base.BaseActivity;
import app.prefs.SessionPrefs;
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
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmeria.tougoaonline.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadInventoryActivity extends BaseActivity {

    private Context context = this;
    ProgressBar progressBar;
    TextView pendingMessageView;
    boolean offlineWaiting = false;
    /**
     * Guards updatePendingStatus until the first real count arrives, so the default pendingCount
     * of 0 is not shown as "All Data Submitted".
     */
    boolean countKnown;
    int pendingCount;

    /* ---------- DATA ---------- */

    List<String> cachedItems = new ArrayList<>();

    /* ---------- CONNECTIVITY RECEIVER ---------- */

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Unlike the compliance screen, every user gets the spinner back and a fresh
        // startSubmission call whenever the network is available. Losing the connection only
        // refreshes the status text.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isConnected(context)) {
                offlineWaiting = false;
                progressBar.setVisibility(View.VISIBLE);
                startSubmission();
            }else {
                updatePendingStatus();
            }
        }
    };

    /* ---------- HELPERS ---------- */

    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, UploadInventoryActivity.class);
    }

    /**
     * Reads the user role string from session prefs and splits it on ";" into a fixed-size list.
     * For example, "a;b" becomes ["a", "b"], and a string with no ";" becomes a one-element list.
     */
    private void loadCachedItems() {
        String ids = SessionPrefs.getUserRole(context);
        cachedItems = Arrays.asList(ids.split(";"));
    }

    /* ---------- UI HELPERS ---------- */

    private void updatePendingStatus() {
        if (!countKnown) return;

        String message;
        if (pendingCount == 0) {
            message = "All Data Submitted";

            // Zero pending: the message updates now, and the spinner hides 3000 ms later through
            // runOnUiThread.
            new Handler().postDelayed(
                    this::hideProgressOnUiThread,
                    3000
            );
        } else {
            // A count of 1 reads "1 record pending to be uploaded."; a count of 5 reads "5 records
            // pending to be uploaded."
            message = pendingCount == 1
                    ? pendingCount + " record pending to be uploaded."
                    : pendingCount + " records pending to be uploaded.";

            // Only when offline with records left does the spinner hide and back become allowed.
            if (!NetworkUtil.isConnected(context)) {
                message += "\nSubmission will continue after connecting to the internet";
                progressBar.setVisibility(View.GONE);
                offlineWaiting = true;
            }
        }

        pendingMessageView.setText(message);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void hideProgressOnUiThread() {
        runOnUiThread(this::hideProgress);
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onPendingInventoryCount(int count){
        super.onPendingInventoryCount(count);
        pendingCount=count;
        countKnown=true;
        updatePendingStatus();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not registered, which
     * happens when onBackPressed, onPause and onDestroy each unregister. The exception is logged
     * rather than rethrown.
     */
    protected void unregisterConnectivityReceiver() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            Logger.recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Blocks leaving while submission may still be running online, and shows a toast instead.
        if (offlineWaiting) {
            super.onBackPressed();
            unregisterConnectivityReceiver();
            finish();
        } else {
            ToastUtils.showToast(context, "Syncing under process");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_data);

        progressBar = findViewById(R.id.progress);
        pendingMessageView = findViewById(R.id.pending_message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectivityReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterConnectivityReceiver();
    }

    /**
     * Order matters: the receiver is registered before submission starts, so a network change
     * during the upload is seen. The flag is reset so an earlier offline visit cannot leave back
     * unblocked.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadCachedItems();
        syncServerTime();
        registerConnectivityReceiver();

        offlineWaiting = false;
        progressBar.setVisibility(View.VISIBLE);
        startSubmission();
    }

    @Override
    protected void updateTaskStatus(int userRole, int status) {
        super.updateTaskStatus(userRole, status);
        // The completion dialog appears only for userRole 1 with status 4. Confirming it finishes
        // the screen.
        if (userRole == 1 && status == 4) {
            DialogHelper.showMessageDialog(
                    context,
                    "Upload Status",
                    "All Data submitted",
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            finish();
                        }
                    }
            );
        }
    }

}
