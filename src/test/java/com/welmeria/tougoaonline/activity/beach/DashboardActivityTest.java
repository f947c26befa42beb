/*
 * Exercises DashboardActivity against BackendServer for two seeded users, a warden and a
 * responder. Offences are reported and users logged in through ApiRequests before the dashboard is
 * built, so the screen reads its counts from the server. Upload queue sizes reach the dashboard as
 * UploadCounts events on the default EventBus. Waits advance the main looper's clock in 50 ms
 * steps between short real sleeps, since replies come on other threads, and the drawer's animation
 * is stepped by hand.
 */
package com.welmeria.tougoaonline.activity.beach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.PendingListActivity;
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.activity.common.WebViewActivity;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.response.ApiResponse;
import api.response.MessageResponse;
import api.response.UserInfoResponse;
import app.entity.VehicleOffence;
import app.prefs.SessionPrefs;
import app.util.FileUtils2;
import event.UploadCounts;
import response.UserServicesResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** The home dashboard, its drawer and its media downloads against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * The mobile numbers the tests log in with; the backend issues each its OTP.
     */
    private static final String WARDEN = "9000000001", RESPONDER = "9000000002"; // seed.json users
    /**
     * The photo bytes sent with each reported offence; the download test compares the saved file's
     * length with this array's.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fresh server for each test, started in startBackend and stopped in stopBackend.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // Port 0 lets the server pick a free port, and the returned host is set before any
        // request.
        RetroInterface.setApiHost(backend.start(0));
        // Automatic time is switched on before any screen is built.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    @After
    public void stopBackend() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void countersShowTheServersCountsForTheLoggedInUser() {
        // The offence is reported before login, so the dashboard's first request already counts
        // it.
        reportOffence("A1B2C3");
        logIn(WARDEN);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView reported = dashboard.findViewById(R.id.reported_offence_tiilldate_count);
        // The counter is waited for because the counts arrive from the server thread.
        await(() -> text(reported).equals("1"));

        // Once the reported count shows, the other counters are read at once: one offence awaiting
        // confirmation, none closed by action.
        assertEquals("1", text(dashboard.findViewById(R.id.pending_closed_confirmation_count)));
        assertEquals("0", text(dashboard.findViewById(R.id.action_closed_count)));
    }

    @Test
    public void aWardenSeesTheConfirmationTilesWhichOpenTheirListOnlyWhenTheServerCountsRecords() {
        reportOffence("A1B2C3");
        logIn(WARDEN);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        await(() -> text(dashboard.findViewById(R.id.reported_offence_tiilldate_count)).equals("1"));
        // The warden gets the confirmation tiles and not the action tiles.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_confirmation).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.layout_action).getVisibility());

        // The resolved tile has nothing counted, so it shows a toast and starts no screen.
        dashboard.findViewById(R.id.resolved).performClick();
        assertEquals("No Records found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // The pending tile has a record, so it opens the list with list type "r_pendall".
        dashboard.findViewById(R.id.confirmation_pending_closed).performClick();
        Intent list = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.welmeria.tougoaonline.activity.beach.beachList.list.PendingListActivity", list.getComponent().getClassName());
        assertEquals("r_pendall", list.getStringExtra("listType"));
    }

    @Test
    public void uploadQueueSizesFromTheUploadServiceShowAsPendingCounters() {
        logIn(WARDEN);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // 100 ms of looper time lets the dashboard's startup work run before the event is posted.
        idle(Duration.ofMillis(100));

        // The first count, 2, feeds the violations message, and the third, 1, feeds the actions
        // line, which uses the singular for one.
        EventBus.getDefault().post(new UploadCounts(2, 0, 1));
        await(() -> text(dashboard.findViewById(R.id.pending_message)).startsWith("2 Violations pending to be uploaded."));

        assertEquals("1 Action pending to be uploaded.", text(dashboard.findViewById(R.id.action_upload_pending)));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.pending_upload_holder).getVisibility());
    }

    @Test
    public void toolbarOpensTheDrawerAnEntryOpensItsScreenAndLogoutReturnsToLogin() {
        logIn(WARDEN);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        View nav = dashboard.findViewById(R.id.nvView);

        dashboard.findViewById(R.id.navigationImage).performClick();
        // The drawer slides in only as settle steps its animation.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(nav));

        // The terms entry opens the web view with the terms URL and closes the drawer.
        dashboard.findViewById(R.id.drawer_terms).performClick();
        Intent terms = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(context.getString(R.string.terms_url), terms.getStringExtra("appurl"));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(nav));

        // Logout finishes the dashboard, starts the login screen and clears the logged-in flag.
        dashboard.findViewById(R.id.drawer_logout).performClick();
        await(dashboard::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SessionPrefs.getLoggedIn(context));
    }

    @Test
    public void anAgencyRespondersDrawerOffersItsPendingListOfflineInPlaceOfTheDashboardWhoseDetailsShowTheirOwnViolations() {
        reportOffence("A1B2C3");
        // The second offence carries two violations, which its detail screen must list later.
        reportOffence("D4E5F6", "V02:1,V03:1");
        logIn(RESPONDER);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        await(() -> text(dashboard.findViewById(R.id.bs_action_pending_count)).equals("2")); // action pending: both offences
        // The responder's drawer has the pending entry and no bin inventory entry.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.drawer_pending).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.drawer_bin_inventory).getVisibility());
        EventBus.getDefault().post(new UploadCounts(0, 0, 0)); // nothing to upload: the pending offences are saved for offline work

        // With nothing queued for upload, the pending entry opens the list in Offline mode with
        // list type "r_pendclose" and finishes the dashboard.
        dashboard.findViewById(R.id.drawer_pending).performClick();

        Intent list = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.welmeria.tougoaonline.activity.beach.beachList.list.PendingListActivity", list.getComponent().getClassName());
        assertEquals("r_pendclose", list.getStringExtra("listType"));
        assertEquals("Offline", list.getStringExtra("mode"));
        assertTrue(dashboard.isFinishing());

        // The list is built from the very intent the dashboard started, so it receives the Offline
        // mode and list type.
        ActivityController<PendingListActivity> pending = Robolectric.buildActivity(PendingListActivity.class, list).setup();
        RecyclerView rows = pending.get().findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // From here on, each detail screen has to show its violations without the server.
        backend.stop(); // network off
        for (int row = 0; row < 2; row++) {
            // Measuring and laying out at 1080 by 1920 px creates the row views, which are then
            // clicked by child index. The first child is expected to be the offence with one
            // violation.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            rows.getChildAt(row).performClick();
            // The detail screen is built from the intent the row click started.
            OffenceDetailActivity detail = Robolectric.buildActivity(OffenceDetailActivity.class, shadowOf(pending.get()).getNextStartedActivity()).setup().get();
            RecyclerView violations = detail.findViewById(R.id.recyclerView);
            int reported = row == 0 ? 1 : 2; // V01; V02 and V03, as reported
            await(() -> violations.getAdapter().getItemCount() == reported);
            pending.pause().resume(); // back on the list
        }
    }

    @Test
    public void pendingOffenceMediaIsDownloadedThroughFetchAndTheCountUpdated() {
        reportOffence("D4E5F6");
        logIn(RESPONDER);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The file the download is expected to produce, named after the offence reference, in the
        // media directory.
        File photo = new File(FileUtils2.getMediaDirectory(context), "D4E5F6.jpg");

        // UploadService's queue sizes: nothing left to upload, so the responder's pending offences are fetched
        EventBus.getDefault().post(new UploadCounts(0, 0, 0));
        TextView pendingMedia = dashboard.findViewById(R.id.pending_media);
        // Both are awaited: first the file on disk, then the finished status text.
        await(photo::exists);
        await(() -> text(pendingMedia).equals("All media files downloaded"));

        // A length equal to the uploaded bytes shows the photo was saved whole.
        assertEquals(PHOTO.length, photo.length());
        assertEquals(View.GONE, dashboard.findViewById(R.id.pending_media_holder).getVisibility());
    }

    /** An offence reported with a photo through the app's own SOAP call. */
    private void reportOffence(String ref) {
        // A single violation code by default.
        reportOffence(ref, "V01");
    }

    private void reportOffence(String ref, String violations) {
        // The offence for the given reference and violation codes; the other arguments are the
        // same for every report.
        VehicleOffence offence = new VehicleOffence("TOU1001", ref, "TOU0101", "GA01AB1234", "Y", "PHOTO",
                "2026-12-16 10:00:00", "Lifeguard tower", "GPS", "", "PHOTO", "jpg", violations, 15.54, 73.76, "Calangute", 0);
        Reply<ApiResponse> sent = new Reply<>();
        // The photo goes as Base64 without line breaks, and the reply is collected in a Reply.
        ApiRequests.submitOffense(context, offence, Base64.encodeToString(PHOTO, Base64.NO_WRAP), sent);
        // The test stops here unless the server reports success.
        assertTrue(sent.await().getApiSuccess());
    }

    /** OTP login as the app does it, then the user's services (role) as its start stores them. */
    private void logIn(String mobile) {
        Reply<MessageResponse> otp = new Reply<>();
        // Asks the backend to issue an OTP for the mobile, passing "STAFF".
        ApiRequests.loginWithOtp(context, mobile, "STAFF", otp);
        assertTrue(otp.await().getApiSuccess());
        Reply<UserInfoResponse> user = new Reply<>();
        // The backend's last OTP for this mobile is sent back, and the returned user is saved to
        // SessionPrefs.
        ApiRequests.verifyLoginOtp(context, mobile, backend.lastOtp(mobile), user);
        SessionPrefs.saveUserDetails(context, user.await(), true);
        Reply<UserServicesResponse> services = new Reply<>();
        ApiRequests.fetchUserServices(context, services);
        // Only the first entry of the user's services is kept; the list must hold at least one.
        SessionPrefs.saveServiceDetails(context, services.await().getList().get(0));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle(Duration time) {
        // Advances the main looper's clock by the given time and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Robolectric draws no frames: the drawer's slide runs frame by frame here as drawing would run it. */
    private static void settle(DrawerLayout drawer) {
        // 60 passes of 20 ms give the drawer 1.2 s of looper time, and computeScroll after each
        // pass moves it one step as a drawn frame would.
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    private static void await(BooleanSupplier done) {
        // Up to 500 passes, each sleeping 10 ms of real time for replies from other threads and
        // then advancing the looper by 50 ms, so at most 25 s of looper time elapse.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(Duration.ofMillis(50));
        }
        // One last check after the loop, so a condition met in the final pass still passes.
        assertTrue("not reached in time", done.getAsBoolean());
    }

    /**
     * Collects one callback reply and lets the test wait for it.
     */
    private static final class Reply<T> implements Callback<T> {
        /**
         * Volatile, so the polling in await sees values set by whichever thread delivers the
         * callback.
         */
        private volatile T body;
        private volatile RetrofitError error;

        @Override
        public void success(T t, Response response) {
            body = t;
        }

        @Override
        public void failure(RetrofitError e) {
            error = e;
        }

        T await() {
            DashboardActivityTest.await(() -> body != null || error != null);
            // An error wins over a body and fails the test with the RetrofitError as its cause;
            // otherwise the body is returned.
            if (error != null) throw new AssertionError("request failed", error);
            return body;
        }
    }
}
