/*
 * Restarts UploadService whenever this receiver gets a broadcast, as a foreground service from
 * Android O onward and as a plain service on older versions.
 */
package com.welmeria.tougoaonline.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.prefs.AppStatusPrefs;
import app.util.Logger;

public class ServiceReceiver extends BroadcastReceiver {
    private static final String TAG = ServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        Logger.logInfo(TAG, "Service Stops! Oops!!!!");


        // No restart while sync status is set and app status is not.
        if (AppStatusPrefs.getSyncStatus(context) && !AppStatusPrefs.getAppStatus(context))
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(new Intent(context, UploadService.class));

        else
            context.startService(new Intent(context, UploadService.class));
    }
}
