/*
 * Launches SplashGifActivity in three starting conditions: no session, a saved session with
 * BackendServer answering, and a stored forced update to a newer version. Each test advances the
 * main looper's clock, then checks which activity the splash started, if any, and that it is
 * finishing. Servers and stored records are cleaned up in finally blocks, so a failed assertion
 * does not leave them to later tests.
 */
package com.welmeria.tougoaonline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.welmeria.tougoaonline.BuildConfig;
import com.google.gson.Gson;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.activity.login.LoginActivityTest;
import com.welmeria.tougoaonline.retro.RetroInterface;
import com.welmeria.tougoaonline.model.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import api.response.UserInfoResponse;
import app.model.VersionInfo;
import app.prefs.SessionPrefs;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashGifActivityTest {

    @Test
    public void loggedOutLaunchReachesLoginAfterTheSplash() {
        SplashGifActivity splash = Robolectric.buildActivity(SplashGifActivity.class).setup().get();

        // Three seconds of looper time pass without real waiting, so the splash's delayed step
        // runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // With no saved session, the next screen is the login screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInLaunchLoadsTheUsersServicesAndReachesHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The saved user has only an id; the role asserted at the end is not part of it.
        SessionPrefs.saveUserDetails(context, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        BackendServer backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        try {
            SplashGifActivity splash = Robolectric.buildActivity(SplashGifActivity.class).setup().get();
            // One second of looper time passes first, then the test waits for replies from the
            // server thread until the splash finishes.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            LoginActivityTest.await(splash::isFinishing);

            assertEquals("com.welmeria.tougoaonline.activity.beach.DashboardActivity",
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The saved user carried no role, so this one was stored during the launch.
            assertEquals("WARDEN", SessionPrefs.getUserRole(context));
        } finally {
            RetroInterface.setApiHost(null);
            backend.stop();
        }
    }

    @Test
    public void storedForcedUpdateToANewerVersionBlocksTheLaunch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VersionInfo record = new VersionInfo();
        record.setRegNo("NA");
        record.setForceUpdate("Y");
        // A forced record one version above this build's, unlike the cases in LaunchCheckTest,
        // which do not block.
        record.setVersionCode(BuildConfig.VERSION_CODE + 1);
        onDatabaseThread(() -> AppDatabase.getInstance(context).userServiceDao().insertAll3(Collections.singletonList(record)));
        try {
            SplashGifActivity splash = Robolectric.buildActivity(SplashGifActivity.class).setup().get();

            // Five seconds, past the three the logged-out launch needs, so a blocked launch is not
            // mistaken for a slow one.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

            assertTrue(splash.isFinishing());
            // Blocking means the splash finishes without starting any screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            onDatabaseThread(() -> AppDatabase.getInstance(context).userServiceDao().deleteAll3());
        }
    }

    /** Room refuses the main thread. */
    private static void onDatabaseThread(Runnable work) throws InterruptedException {
        // join makes the insert or delete complete before the test goes on.
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }
}
