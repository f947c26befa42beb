/*
 * Shows how many compliance records are still waiting to upload, and keeps the user on this screen
 * until the device goes offline with records still pending. The base activity reports the count
 * through onPendingComplianceCount, which stores it and calls updatePendingStatus to rewrite the
 * message and the progress bar. A connectivity broadcast receiver is registered in onResume and
 * removed in onPause and onDestroy. It repeats that update when the network drops, and on
 * reconnect it shows the spinner again for agency responders. The offlineWaiting flag decides
 * whether the back button may leave; only the offline branch of updatePendingStatus sets it.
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

public class UploadDataActivity extends BaseActivity {

    private static final String TAG = UploadDataActivity.class.getSimpleName();
    private Context context = this;
    ProgressBar progressBar;
    TextView pendingMessageView;
    /**
     * Starts false so back presses are blocked; onResume puts it back to false each time the
     * screen returns to the foreground.
     */
    boolean offlineWaiting = false;
    /**
     * Stays false until the first count arrives. Without it, the default pendingCount of 0 would
     * make updatePendingStatus report everything as submitted before any count was known.
     */
    boolean countKnown;
    int pendingCount;

    /* ---------- CONNECTIVITY RECEIVER ---------- */

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each CONNECTIVITY_ACTION broadcast. When there is no
        // connection, the status is recomputed so the offline note is added and back presses are
        // allowed again. Online users who are not agency responders see no change.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only agency responders get the progress shown again once back online
            if (NetworkUtil.isConnected(context) && userServiceList.contains("AGENCY RESPONDER")) {
                offlineWaiting = false;
                progressBar.setVisibility(View.VISIBLE);
            } else if (!NetworkUtil.isConnected(context)) {
                updatePendingStatus();
            }
        }
    };

    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, UploadDataActivity.class);
    }

    /* ---------- UI HELPERS ---------- */

    private void updatePendingStatus() {
        if (!countKnown) return;

        String message;
        if (pendingCount == 0) {
            message = "All Data Submitted";

            // With nothing pending, the message changes at once and the spinner is hidden 3000 ms
            // later. The delayed call is posted on the current thread's looper and then routed
            // through runOnUiThread.
            new Handler().postDelayed(
                    this::hideProgressOnUiThread,
                    3000
            );
        } else {
            // Chooses singular or plural: a count of 1 gives "1 record pending to be uploaded."
            // and a count of 3 gives "3 records pending to be uploaded."
            message = pendingCount == 1
                    ? pendingCount + " record pending to be uploaded."
                    : pendingCount + " records pending to be uploaded.";

            // Only this offline path sets offlineWaiting. While online with records pending, the
            // spinner keeps running and back presses still only show a toast.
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
    protected void onPendingComplianceCount(int count) {
        super.onPendingComplianceCount(count);
        pendingCount = count;
        countKnown = true;
        updatePendingStatus();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * This can happen here because onBackPressed, onPause and onDestroy all unregister, so the
     * exception is logged instead of crashing the screen.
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
        // Leaving is allowed only after the offline branch set the flag. In every other case,
        // including zero pending and online, a toast is shown instead.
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

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError(TAG, "onResume: Userole"+SessionPrefs.getUserRole(context));
        syncServerTime();
        registerConnectivityReceiver();

        // Clears any flag left from an earlier offline visit and shows the spinner until the next
        // count update decides the state.
        offlineWaiting = false;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateComplianceBadge(int userRole, int status) {
        super.updateComplianceBadge(userRole, status);
        // The dialog appears only when userRole and status are both 2. Its positive button closes
        // this screen.
        if (userRole == 2 && status == 2) {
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
