/*
 * Follows an item compliance capture from the form through UploadService to the server, the item
 * dashboard and the uploaded item list. Setup starts a server, stores the user and a warden role,
 * turns automatic time on and registers for upload counts on EventBus; teardown reverses this. The
 * single test keeps the dashboard alive in the stopped state while the report form is submitted
 * and the service sends it. It then brings the dashboard back to see the count rise from 0 to 1.
 * It finishes by opening the day's uploaded list for the item type, tapping its row and waiting
 * for the detail screen to show the item code.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import static com.welmeria.tougoaonline.activity.beach.report.ReportComplianceActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.response.UserInfoResponse;
import app.citizen.model.LocationRecord;
import app.model.VersionInfo;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import event.UploadCounts;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ComplianceItemList;
import com.welmeria.tougoaonline.activity.beach.dashboard.ComplianceDashboardsTest;
import com.welmeria.tougoaonline.activity.beach.dashboard.ComplianceItemDashboard;
import com.welmeria.tougoaonline.activity.beach.detail.ComplianceItemDtl;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;
import com.welmeria.tougoaonline.services.UploadService;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import response.ComplianceItemDetailResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** Item compliance (TOU0601): the form of an item's capture, its upload, the item dashboard and its uploaded listing, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class ReportItemComplianceTest {

    private BackendServer backend;
    private Application app;
    /**
     * Volatile because the EventBus subscriber may write it from another thread while the test
     * polls it.
     */
    private volatile UploadCounts lastCounts;
    private ServiceController<UploadService> service;
    private final String today = DateUtils.formatDate("yyyy-MM-dd", new Date());

    @Before
    public void signIn() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        SessionPrefs.saveServiceDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\",\"userrole\":\"WARDEN\"}", VersionInfo.class));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopBackend() {
        if (service != null) service.destroy();
        EventBus.getDefault().unregister(this);
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Subscribe
    public void onCounts(UploadCounts counts) {
        lastCounts = counts;
    }

    @Test
    public void itemCaptureIsSubmittedReachesTheServerAndIsListedAsUploaded() throws Exception {
        // the item dashboard of today's Calangute (Item Compliance card), left for the item's capture
        ActivityController<ComplianceItemDashboard> tabs = Robolectric.buildActivity(ComplianceItemDashboard.class,
                ComplianceDashboardsTest.openCard(app, 1)).setup();
        await(() -> text(tabs.get(), R.id.offline_count).equals("0"));
        // Pausing and stopping, rather than destroying, keeps the same dashboard so the later
        // restart shows whether it reloads its count.
        tabs.pause().stop();

        Intent form = ReportItemCompliance.createIntent(app, ReportComplianceActivityTest.photo(app), "image", 0,
                new LocationRecord(15.5439, 73.7553, "Calangute", today + " 08:30:00"), "I01", "BIN-B01-1", "BIN", "Dust bin", "Calangute", "B01");
        ReportItemCompliance report = Robolectric.buildActivity(ReportItemCompliance.class, form).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        report.findViewById(R.id.submit_detail).performClick();
        // The service is started right after the tap so it picks up the report the form has just
        // stored.
        service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        // Both sides must agree: the device reports no compliance left to send and the server
        // lists one report for item I01.
        await(() -> lastCounts != null && lastCounts.getCompliances() == 0 && itemReports() == 1);

        // back on the item dashboard, the Dust bin tab counts the day's report
        tabs.restart().resume();
        await(() -> text(tabs.get(), R.id.offline_count).equals("1"));

        // the day's uploaded list of the item type shows it, and its detail the report
        ComplianceItemList uploaded = Robolectric.buildActivity(ComplianceItemList.class,
                ComplianceItemList.createIntent(app, "ONLINE", "B01", today, "BIN")).setup().get();
        RecyclerView rows = uploaded.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // A RecyclerView lays out no children until it is measured and laid out, so a phone-sized
        // pass is forced here to get a row to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        // The row's tap starts the detail screen, and its recorded intent builds it.
        ComplianceItemDtl detail = Robolectric.buildActivity(ComplianceItemDtl.class, shadowOf(uploaded).getNextStartedActivity()).setup().get();
        TextView itemCode = detail.findViewById(R.id.item_code);
        await(() -> itemCode.getText().toString().equals("BIN-B01-1"));
    }

    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // An empty string when the view is missing lets await keep polling instead of failing
        // before the screen is ready.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Asks the server for item I01's reports and returns how many it lists, or -1 when the request
     * fails. It is called inside the await condition above and waits on await itself, so each
     * outer poll makes a fresh request and may spend up to about 10 s on it.
     */
    private int itemReports() {
        // Null until one of the callbacks answers, which is the condition awaited below.
        AtomicReference<Integer> size = new AtomicReference<>();
        ApiRequests.fetchComplianceItemDetail(app, "I01", new Callback<ComplianceItemDetailResponse>() {
            @Override
            public void success(ComplianceItemDetailResponse reply, Response response) {
                size.set(reply.getList().size());
            }

            @Override
            public void failure(RetrofitError error) {
                // -1 never equals the expected 1, so a failed request just makes the outer wait
                // poll again.
                size.set(-1);
            }
        });
        await(() -> size.get() != null);
        return size.get();
    }
}
