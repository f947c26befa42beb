/*
 * Reads the active network on each connectivity broadcast and passes an online flag to the
 * listener held in a static field, so all instances share one listener.
 */
package com.welmeria.tougoaonline.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.Logger;

public class ConnectivityReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectivityReceiver.class.getSimpleName();
    /**
     * With no listener set, broadcasts are only logged.
     */
    public static NetworkStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network counts as offline, and a network that is still connecting
        // counts as online.
        boolean networkStatus = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        Logger.logError(TAG, "network status:" + networkStatus);
        // The field is copied to a local first so that a change to null between the check and the
        // call cannot cause a NullPointerException.
        NetworkStateListener currentListener = listener;
        if (currentListener != null)
            currentListener.onConnectivityChanged(networkStatus);
    }

    public interface NetworkStateListener {
        void onConnectivityChanged(boolean isOnline);
    }
}
