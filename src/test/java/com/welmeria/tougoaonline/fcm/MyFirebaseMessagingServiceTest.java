/*
 * Feeds FCM messages and a token refresh into MyFirebaseMessagingService and checks what it posts,
 * what it clears and what it sends to a BackendServer built for each test. Before each test a
 * session holding one user id is saved, because the service acts on pushes according to who is
 * logged in. Each message carries a JSON array under the text key, built by push; results are read
 * from the shadow NotificationManager or from the server's recorded state. Server replies come
 * back on the main looper, which await drains for up to 20 seconds.
 */
package com.welmeria.tougoaonline.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.list.OffenceListActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.response.ApiResponse;
import api.response.UserInfoResponse;
import app.entity.VehicleOffence;
import app.prefs.SessionPrefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** Push messages and token refreshes, against the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private static final String USER = "TOU1001"; // the staff user in seed.json

    private BackendServer backend;
    private Application app;
    private MyFirebaseMessagingService service;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        // The session holds only the user id, which pushes are compared against.
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"" + USER + "\"}", UserInfoResponse.class), true);
        // create() runs onCreate only, so the tests call the service's callbacks directly.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void stopBackend() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void pushForTheLoggedInUserPostsANotificationAndOneForAnotherUserNone() {
        // A push for a different user id posts nothing.
        service.onMessageReceived(push("GEN_TXT", "TOU9999"));
        assertEquals(0, notifications().size());

        service.onMessageReceived(push("GEN_TXT", USER));

        assertEquals("Beach closed", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void logoutPushClearsTheSessionAfterTheServerCall() {
        service.onMessageReceived(push("LOGOUT_USER", USER));
        assertTrue(SessionPrefs.getLoggedIn(app)); // the server has not answered yet

        // Waits for the server's reply to clear the session; the logout also posts one
        // notification.
        await(() -> !SessionPrefs.getLoggedIn(app));
        assertEquals(1, notifications().size());
    }

    /** The O_REJECTED push's tap opens OffenceListActivity (under the offence's detail): it lists the server's reported offences, each with its vehicle, violations and points. */
    @Test
    public void rejectedOffencePushOpensTheListOfTheServersOffences() {
        // An offence is submitted first, so the server has one to list when the notification's
        // screen opens.
        VehicleOffence offence = new VehicleOffence(USER, "A1B2C3", "TOU0101", "GA01AB1234", "Y", "PHOTO",
                "2026-12-16 10:00:00", "Tower", "GPS", "", "PHOTO", "jpg", "V01", 15.54, 73.76, "Calangute", 0);
        AtomicReference<Object> sent = new AtomicReference<>();
        ApiRequests.submitOffense(app, offence, "", new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse reply, Response response) {
                sent.set(reply);
            }

            @Override
            public void failure(RetrofitError error) {
                sent.set(error);
            }
        });
        // Either outcome is stored, so the wait ends on an error as well as on success.
        await(() -> sent.get() != null);
        service.onMessageReceived(push("O_REJECTED", USER));

        // The notification's PendingIntent is unwrapped to the intent it saved, which is then used
        // to build the activity.
        Intent list = shadowOf(notifications().get(0).contentIntent).getSavedIntents()[0];
        RecyclerView rows = Robolectric.buildActivity(OffenceListActivity.class, list).setup().get().findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // RecyclerView creates no child rows until it is measured and laid out, so a 1080 by 1920
        // pass is forced before the first row is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("GA01AB1234", text(rows.getChildAt(0), R.id.vehNo));
        assertEquals("1 violations", text(rows.getChildAt(0), R.id.violationCount));
        assertEquals("10 points", text(rows.getChildAt(0), R.id.points)); // V01's
    }

    @Test
    public void pictureNoticeWhosePictureCannotBeLoadedIsPostedWithoutIt() {
        // The image URL points at a path on the test server, and this test expects the picture not
        // to load.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("text", "[{\"id\":\"8\",\"type\":\"GEN_PIC\""
                + ",\"title\":\"Beach closed\",\"message\":\"High tide\",\"contenttype\":\"P\",\"imageurl\":\"" + RetroInterface.baseUrl()
                + "/media/removed\",\"userid\":\"" + USER + "\"}]").build());

        // Picasso retries a failed download after a delay, so the clock moves on while waiting.
        await(() -> {
            // Moves the main looper's clock on by 100 ms per pass so that a delayed retry can run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return notifications().size() == 1;
        });
        assertEquals("Beach closed", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void newTokenLinksTheDevice() {
        service.onNewToken("token-2");

        // The new token reaches the server for the session's user.
        await(() -> "token-2".equals(backend.linkedFcmId(USER)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RemoteMessage push(String type, String userId) {
        // Only type and recipient vary; the id, title, message and contenttype T are fixed, and
        // the title is what the notification tests read back.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("text", "[{\"id\":\"7\",\"type\":\"" + type
                + "\",\"title\":\"Beach closed\",\"message\":\"High tide\",\"contenttype\":\"T\",\"userid\":\"" + userId + "\"}]").build();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The server's reply comes back through the main looper: idle it until done. */
    private static void await(BooleanSupplier done) {
        // A wall-clock deadline; the condition is checked first, so one that is already true
        // returns without idling.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not done within 20 s");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
