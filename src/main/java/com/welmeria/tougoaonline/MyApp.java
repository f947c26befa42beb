/*
 * Sets up process-wide services when the app starts and records whether the app is in the
 * foreground. onCreate sets the default Fetch download configuration, stores this object as the
 * singleton returned by getInstance, registers it as an observer of the process lifecycle and
 * registers a ConnectivityReceiver for connectivity broadcasts. Resume and pause events of the
 * process write true or false to AppStatusPrefs. setConnectivityListener writes a static field on
 * the receiver class, so a single listener is shared, and each call replaces the one set before
 * it.
 */
package com.welmeria.tougoaonline;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.Logger;
import app.prefs.AppStatusPrefs;

import com.welmeria.tougoaonline.util.ConnectivityReceiver;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2core.Downloader;

public class MyApp extends Application implements LifecycleObserver {
    private static final String TAG = MyApp.class.getSimpleName();
    /**
     * Assigned in onCreate; getInstance returns null before that has run.
     */
    private static MyApp instance;

    /**
     * Static synchronized and the inner block lock the same class monitor, so the read happens
     * under that one lock.
     */
    public static synchronized MyApp getInstance() {
        MyApp myApp;
        synchronized (MyApp.class) {
            myApp = instance;
        }
        return myApp;
    }

    /**
     * Driven by ProcessLifecycleOwner, so this reflects the whole app rather than a single
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        Logger.logError(TAG, "On App Start");
        AppStatusPrefs.setAppStatus(this, true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
        Logger.logError(TAG, "On App Stop");
        AppStatusPrefs.setAppStatus(this, false);
    }

    public void setConnectivityListener(ConnectivityReceiver.NetworkStateListener networkStateListener) {
        // Static assignment replaces any listener an earlier screen installed.
        ConnectivityReceiver.listener = networkStateListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Retries downloads when the network returns, runs at most 3 downloads at once and uses a
        // parallel HttpUrlConnection downloader.
        FetchConfiguration build = new FetchConfiguration.Builder(this).enableRetryOnNetworkGain(true).setDownloadConcurrentLimit(3).setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL)).build();
        Fetch.Impl.setDefaultInstanceConfiguration(build);
        instance = this;
        Logger.logError(TAG, "Add App LifecycleListener");
        // Registered only after instance is set, so lifecycle callbacks arriving later can rely on
        // getInstance.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // the receiver whose listener setConnectivityListener sets
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
