/*
 * Tests the compliance screens of beach B01 for today as a WARDEN, against a BackendServer started
 * before each test and stopped after it. Most tests enter through openCard, which drives
 * ComplianceDashboard to pick Calangute Beach and waits for the day to be saved offline. It then
 * returns the intent that tapping a card starts, and the test builds that screen from it. Saved
 * statuses are checked by asking the server through savedStatus inside a polling await, and list
 * screens get GPS locations from awaitAtFixes while they load. openCard, openWithSlowReads and
 * assertNoDialogShows are public static, and AttendanceDashActivityTest uses them too.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import api.response.UserInfoResponse;
import app.citizen.model.ReportSlot;
import app.citizen.model.StatusItem;
import app.model.VersionInfo;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import event.UploadCounts;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ComplianceItemTtlList;
import com.welmeria.tougoaonline.activity.beach.upload.UploadDataActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import response.WardenStatusResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** The compliance dashboards of a beach and date (item tabs, beach slots), against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceDashboardsTest {

    private BackendServer backend;
    private Application app;
    /**
     * Formatted as yyyy-MM-dd when the test instance is made; JUnit makes one instance per test,
     * so each test uses the date at its own start.
     */
    private final String today = DateUtils.formatDate("yyyy-MM-dd", new Date());

    @Before
    public void signInAsWarden() throws Exception {
        backend = new BackendServer();
        // The API host is set before the session is saved or any screen opens, so every request of
        // the test goes to this backend.
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        // The service details give the same user the WARDEN role.
        SessionPrefs.saveServiceDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\",\"userrole\":\"WARDEN\"}", VersionInfo.class));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopBackend() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void dashboardKeepsTheServersSlotsOfTheBeachAndDateForTheSlotListWhereASlotsWardenStatusIsSet() {
        Intent slots = openCard(app, 2); // Beach Compliance
        // The Beach Compliance card's intent must carry the category OFFLINE.
        assertEquals("OFFLINE", slots.getStringExtra("category"));
        BeachCompDashboard slotList = Robolectric.buildActivity(BeachCompDashboard.class, slots).setup().get();
        RecyclerView list = slotList.findViewById(R.id.recyclerView);
        // the list is shown at each fix once loaded: the server's three time slots, from Room
        awaitAtFixes(app, () -> list.getAdapter().getItemCount() == 3);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_wardenStatus).performClick(); // Afternoon: Room lists the slots by name
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0); // Available
        // Two seconds of looper time pass before the confirm tap, as before each confirm in these
        // tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Each poll round makes a new server request, so the test waits until the server reports A
        // for slot TS2.
        await(() -> "A".equals(savedStatus("TS2")));
    }

    @Test
    public void theItemListOffersCaptureOfAnItemNotYetReported() {
        Intent items = openCard(app, 1); // Item Compliance
        ComplianceItemDashboard tabs = Robolectric.buildActivity(ComplianceItemDashboard.class, items).setup().get();
        await(() -> tabs.findViewById(R.id.total_count) != null); // the Dust bin tab, the beach's only item type
        // Two seconds of looper time pass before the tap on the total count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.findViewById(R.id.total_count).performClick();
        // The list screen is built from the intent that the total count tap started.
        ComplianceItemTtlList list = Robolectric.buildActivity(ComplianceItemTtlList.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        awaitAtFixes(app, () -> rows.getAdapter().getItemCount() == 2);

        // A last idle lets the rows finish binding before their visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0's capture field must be visible, as the test name says for an item not yet
        // reported.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_media).getVisibility());
    }

    @Test
    public void wardenStatusPickedOnAnItemTabIsSaved() {
        List<ReportSlot> records = new ArrayList<>();
        // A single ReportSlot for BIN on B01, pending with 0 of 2 submitted and dated today, is
        // handed straight to the screen instead of coming through openCard.
        records.add(new Gson().fromJson("{\"touristspotid\":\"B01\",\"itemkey\":\"BIN\",\"itemname\":\"Dust bin\",\"totalcount\":\"2\","
                + "\"submittedcount\":\"0\",\"status\":\"Pending\",\"color\":\"#C62828\",\"compdate\":\"" + today + "\"}", ReportSlot.class));
        // Category ONLINE here, unlike the OFFLINE intents that openCard returns.
        ComplianceItemDashboard dashboard = Robolectric.buildActivity(ComplianceItemDashboard.class,
                ComplianceItemDashboard.createIntent(app, "B01", "Calangute", today, records, "ONLINE")).setup().get();
        // the Dust bin tab has a status of its own: its field shows
        await(() -> dashboard.findViewById(R.id.layout_wardenStatus) != null
                && dashboard.findViewById(R.id.layout_wardenStatus).getVisibility() == View.VISIBLE);

        dashboard.findViewById(R.id.txt_wardenStatus).performClick();
        ListView statuses = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        statuses.performItemClick(null, 0, 0); // Available
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        // Polls the server until the status saved for BIN is A.
        await(() -> "A".equals(savedStatus("BIN")));
    }

    @Test
    public void syncOpensTheUploadScreenWhichShowsThePendingCount() {
        BeachCompDashboard dashboard = Robolectric.buildActivity(BeachCompDashboard.class,
                BeachCompDashboard.createIntent(app, "B01", "Calangute", today, new ArrayList<>(), "ONLINE")).setup().get();
        // UploadCounts(0, 2, 0) is posted on the default EventBus before the sync tap.
        EventBus.getDefault().post(new UploadCounts(0, 2, 0));

        dashboard.findViewById(R.id.layout_sync).performClick();
        // Sync shows a dialog, and its positive button is expected to start UploadDataActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UploadDataActivity.class.getName(), next.getComponent().getClassName());

        UploadDataActivity upload = Robolectric.buildActivity(UploadDataActivity.class, next).setup().get();
        // Posted again because the upload screen only exists now; the message must start with the
        // second count, 2.
        EventBus.getDefault().post(new UploadCounts(0, 2, 0));
        TextView message = upload.findViewById(R.id.pending_message);
        assertTrue(message.getText().toString().startsWith("2 records pending to be uploaded."));
    }

    @Test
    public void theSlotAndItemListsWaitForASlowReadOfTheSavedDay() {
        BeachCompDashboard slotList = openWithSlowReads(BeachCompDashboard.class, openCard(app, 2));
        RecyclerView slots = slotList.findViewById(R.id.recyclerView);
        // The slot list must still reach its three slots after the held reads run, and no dialog
        // may be showing.
        awaitAtFixes(app, () -> slots.getAdapter().getItemCount() == 3);
        assertNoDialogShows();

        ComplianceItemDashboard tabs = openWithSlowReads(ComplianceItemDashboard.class, openCard(app, 1));
        await(() -> tabs.findViewById(R.id.total_count) != null);
        assertNoDialogShows();
    }

    /** Opens the screen while Room's reads wait out a second of the screen's time, as on a slow device. */
    public static <T extends Activity> T openWithSlowReads(Class<T> screen, Intent intent) {
        // A latch of one: each disk IO task waits on it until the finally block counts it down.
        CountDownLatch go = new CountDownLatch(1);
        // Main-thread posts and the main-thread check go straight to a default executor; only disk
        // IO work is held.
        DefaultTaskExecutor real = new DefaultTaskExecutor();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                real.executeOnDiskIO(() -> {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        // An interrupt is recorded on the thread again, and the task still runs.
                        Thread.currentThread().interrupt();
                    }
                    runnable.run();
                });
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                real.postToMainThread(runnable);
            }

            @Override
            public boolean isMainThread() {
                return real.isMainThread();
            }
        });
        try {
            // Forgets dialogs from earlier screens, so assertNoDialogShows sees only the ones
            // shown from here on.
            ShadowDialog.reset();
            T opened = Robolectric.buildActivity(screen, intent).setup().get();
            // One second of looper time passes while every read is still held, so the screen's
            // first second runs without its data.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return opened;
        } finally {
            // The latch is released before the delegate is reset, so queued reads run;
            // setDelegate(null) puts ArchTaskExecutor's default back for later work.
            go.countDown();
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    public static void assertNoDialogShows() {
        // Every dialog shown since the last ShadowDialog.reset must be closed now; it passes when
        // none were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Calangute's compliance dashboard of today, saved offline; the intent its card at the position starts. */
    public static Intent openCard(Application app, int position) {
        // Callers must have started a backend and saved a warden session first, as both test
        // classes' setups do; positions used here are 0 (attendance rows), 1 (item compliance) and
        // 2 (beach compliance).
        ComplianceDashboard dashboard = Robolectric.setupActivity(ComplianceDashboard.class);
        EventBus.getDefault().post(new UploadCounts(0, 0, 0)); // the upload service: nothing pending
        dashboard.findViewById(R.id.TextView_Beach).performClick(); // no beaches yet: no picker
        // Each round taps the beach field again until a tap shows a dialog holding a ListView, so
        // the loop retries for as long as no beach list appears.
        await(() -> {
            dashboard.findViewById(R.id.TextView_Beach).performClick();
            return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null;
        });
        ListView beaches = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Every item equal to Calangute Beach is clicked, because the loop does not stop at the
        // first match.
        for (int i = 0; i < beaches.getAdapter().getCount(); i++) {
            if ("Calangute Beach".equals(beaches.getAdapter().getItem(i))) beaches.performItemClick(null, i, i);
        }
        TextView lastUpdated = dashboard.findViewById(R.id.txt_last_updated);
        await(() -> lastUpdated.getText().length() > 0); // saved offline and read back

        RecyclerView cards = dashboard.findViewById(R.id.recyclerView);
        // Two seconds of looper time pass before the card tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The dashboard itself stays open; only the intent it started is returned.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** GPS fixes on the beach, one a second (as tracking takes them), until done holds. */
    private static void awaitAtFixes(Application app, BooleanSupplier done) {
        // One location object is reused in every round, with the same coordinates each time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(15.5437);
        fix.setLongitude(73.7553);
        // Each round adds 1 s of looper time, stamps the location with the clock's current elapsed
        // time so it is newer than the last, sends it and then checks done; over await's 1000
        // rounds that is up to 1000 s of looper time.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return done.getAsBoolean();
        });
    }

    private String savedStatus(String itemKey) {
        AtomicReference<String> status = new AtomicReference<>();
        // The request covers today to today for B01. The callback stores the matching item's
        // status, or an empty string when nothing matches or the request fails, so the wait below
        // ends on any reply.
        ApiRequests.fetchWardenStatus(app, today, today, "B01", new Callback<WardenStatusResponse>() {
            @Override
            public void success(WardenStatusResponse reply, Response response) {
                String found = "";
                for (StatusItem item : reply.getList().get(0).getDetails()) {
                    // A later matching item overrides an earlier one.
                    if (itemKey.equals(item.getItemKey())) found = item.getStatus();
                }
                status.set(found);
            }

            @Override
            public void failure(RetrofitError error) {
                status.set("");
            }
        });
        await(() -> status.get() != null);
        return status.get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The same depth-first search as in InventoryFixture: the view itself first, then its
        // children in order.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void await(BooleanSupplier done) {
        // Up to 1000 rounds of a 10 ms sleep and an idle of the main looper, about 10 s; the final
        // check lets a condition met in the last round pass.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }
}
