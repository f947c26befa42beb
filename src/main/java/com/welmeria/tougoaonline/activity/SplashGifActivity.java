/*
 * Shows the splash screen and then routes the user. onCreate clears the FCM and profile update
 * flags, installs a connectivity listener that only logs, and runs a data refresh. It then either
 * closes the task when LaunchCheck asks to block the launch, or posts a delayed navigation of 1 s
 * for a logged-in user or 3 s otherwise. Navigation hands a logged-in user to loadUserDetails and
 * sends everyone else to login. Pressing back cancels any navigation still pending.
 */
package com.welmeria.tougoaonline.activity;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import check.LaunchCheck;
import app.util.Logger;
import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;

import com.welmeria.tougoaonline.MyApp;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.util.ConnectivityReceiver;

public class SplashGifActivity extends BaseActivity {
    private static final String TAG = SplashGifActivity.class.getSimpleName();
    /**
     * Static listener that only logs the new connectivity state.
     */
    private static final ConnectivityReceiver.NetworkStateListener NETWORK_STATE_LISTENER = new ConnectivityReceiver.NetworkStateListener() {
        @Override
        public void onConnectivityChanged(boolean isConnected) {
            Logger.logError(TAG, "splash network status:"+isConnected);
            Logger.logError(TAG, "splash network status:"+isConnected);
        }
    };
    private TextView appNameView;
    private Context context = this;
    private Handler handler;
    /**
     * A single Runnable is kept so removeCallbacks can match the exact instance that was posted.
     */
    private Runnable finishRunnable = () -> {navigateNext();};

    private void initAndScheduleNavigation() {
        handler = new Handler();
        postNavigation();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashGifActivity.class);
    }

    /**
     * The login branch finishes the splash screen, so back from login does not return here.
     */
    private void navigateNext() {
        Logger.logError(TAG, "GIF Done");
        if (SessionPrefs.getLoggedIn(context)) {
            Logger.logError(TAG, "User Role " + SessionPrefs.getUserRole(context));
            loadUserDetails(false);
        } else {
            startActivity(LoginActivity.getStartIntent(context));
            finish();
        }
    }

    /**
     * Example: a logged-in user waits 1000 ms, anyone else 3000 ms, before navigateNext runs.
     */
    private void postNavigation() {
        if (SessionPrefs.getLoggedIn(context)) {
            handler.postDelayed(finishRunnable, 1000);
        } else {
            handler.postDelayed(finishRunnable, 3000);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // handler is still null when the launch was blocked, so this call then throws
            // NullPointerException, which is caught and recorded before normal back handling
            // continues.
            handler.removeCallbacks(finishRunnable);
        } catch (Exception e) {
            Logger.recordException(e);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.beach_splash_screen);
        appNameView = (TextView)findViewById(R.id.appname);
        Logger.logError(TAG, "GIF Start");
        AppStatusPrefs.setFcmUpdated(context, false);
        AppStatusPrefs.setProfileUpdated(context, false);
        MyApp.getInstance().setConnectivityListener(NETWORK_STATE_LISTENER);
        onDataRefresh();
        // When the launch is blocked, finishAffinity closes this activity together with those
        // below it in the task, and no navigation is ever scheduled.
        if(new LaunchCheck(getApplicationContext()).shouldBlockLaunch()) {
                finishAffinity();
        }else {
            initAndScheduleNavigation();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        onLoadComplete();
        registerFcmToken();
    }
}
