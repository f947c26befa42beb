package com.welmeria.tougoaonline.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.common.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs.AppStatusPrefs;

/** The app's background state (MyApp on ProcessLifecycleOwner) and the upload service's stop. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceBackgroundTest extends BackendScreens {

    @Test
    public void withTheAppInTheBackgroundAndNothingToSendTheServiceStopsItselfAndIsNotRestarted() {
        Intent home = loginThroughScreens("9000000001");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the login starts the upload service
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, home).setup();
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        assertTrue(AppStatusPrefs.getAppStatus(context));

        dashboard.pause().stop(); // the user leaves the app
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AppStatusPrefs.getAppStatus(context));
        // the timer's stop check, every tenth tick (about 30 s)
        ServerSession.await(() -> shadowOf(service.get()).isStoppedBySelf(), 45);

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // starts of the service before its stop
        }
        service.destroy(); // ServiceReceiver hears of it
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
