/*
 * Switches the shadow ConnectivityManager's active network off and back on, broadcasting
 * CONNECTIVITY_ACTION after each switch. The listener set on the MyApp singleton must record false
 * then true, in that order.
 */
package com.welmeria.tougoaonline.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmeria.tougoaonline.MyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The receiver MyApp registers tells the app's listener when the network goes and comes. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @After
    public void dropListener() {
        // The listener lives on the MyApp singleton, so it is cleared after the test.
        MyApp.getInstance().setConnectivityListener(null);
    }

    @Test
    public void listenerHearsTheNetworkGoAndCome() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        MyApp.getInstance().setConnectivityListener(heard::add);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Keeps the default active network so it can be restored before the second broadcast.
        NetworkInfo connected = manager.getActiveNetworkInfo();

        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so each one is handled before the network
        // state changes again.
        ShadowLooper.idleMainLooper();
        shadowOf(manager).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(false, true), heard);
    }
}
