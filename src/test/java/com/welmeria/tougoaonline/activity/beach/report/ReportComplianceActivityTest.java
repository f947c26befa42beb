/*
 * Exercises the beach compliance report from a slot's capture to the server and the slot's lists.
 * Each test signs in a warden against a freshly started server and listens on the default EventBus
 * for upload counts. captureAndSubmit builds the morning slot's form from a photo or a video,
 * submits it and waits for the report to sit in the local queue. From there, either UploadService
 * is started and the uploaded list is checked, or nothing is sent and the offline list is checked.
 * photo() and await() are also used by the item compliance test.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import api.response.UserInfoResponse;
import app.citizen.model.LocationRecord;
import app.entity.ServiceDetail;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import app.util.FileUtils2;
import event.UploadCounts;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.TaskOfflineListActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.TaskUploadedListActivity;
import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.RetroInterface;
import com.welmeria.tougoaonline.services.UploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Beach compliance (TOU2001): the report form of a slot's capture, the queue and the slot's lists, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class ReportComplianceActivityTest {
    private static final String USER = "TOU1001"; // the warden in seed.json

    private BackendServer backend;
    private Application app;
    /**
     * Taken when the test instance is built; every form, list and capture time here refers to this
     * day.
     */
    private final String today = DateUtils.formatDate("yyyy-MM-dd", new Date());
    private final String captured = today + " 08:30:00";
    /**
     * Written by the subscriber on whatever thread posts the event and read by the polling test
     * thread, hence volatile.
     */
    private volatile UploadCounts lastCounts;
    /**
     * Only set by tests that start the upload service; teardown destroys it when present.
     */
    private ServiceController<UploadService> service;
    private List<ServiceDetail> queued;

    @Before
    public void signIn() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"" + USER + "\",\"userrole\":\"WARDEN\"}", UserInfoResponse.class), true);
        // Registering before any upload starts ensures the counts posted during it are received.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopBackend() {
        if (service != null) service.destroy();
        // The default bus outlives this test instance, so it is unregistered after every test.
        EventBus.getDefault().unregister(this);
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Subscribe
    public void onCounts(UploadCounts counts) {
        lastCounts = counts;
    }

    /** The morning slot's form, as the camera hands it a capture at a fix, is submitted; the report waits in the queue. */
    private void captureAndSubmit(String file, String type) throws Exception {
        Intent form = ReportComplianceActivity.createIntent(app, file, type, 0,
                new LocationRecord(15.5437, 73.7553, "Calangute", captured), "TS1", "Morning", "Calangute", "B01", today, "0", "0");
        ReportComplianceActivity report = Robolectric.buildActivity(ReportComplianceActivity.class, form).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the form shows the capture with no dialog over it", ShadowDialog.getLatestDialog());
        report.findViewById(R.id.submit_detail).performClick();
        // observeForever needs no lifecycle owner, so the queue rows arrive as soon as the
        // database publishes them.
        AppDatabase.getInstance(app).serviceDetailDao().getAllByUserId(USER).observeForever(rows -> queued = rows);
        // Exactly one queued row: this single submission, for slot TS1.
        await(() -> queued != null && queued.size() == 1);
        assertEquals("TS1", queued.get(0).getTimeslotId());
    }

    /** A captured photo in the app's cache. */
    static String photo(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "capture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed at quality 90 gives a small but real JPEG file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** A video as the compliance camera records it: in the media folder, named after its capture time. */
    private String video() throws Exception {
        // The base name comes from the same capture time the form is given.
        File file = new File(FileUtils2.getMediaDirectory(app), FileUtils2.generateFileBaseName(app, captured) + ".mp4");
        // The media folder may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Eight fixed bytes make the file non-empty.
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }
        return file.getPath();
    }

    @Test
    public void submittedCaptureIsUploadedAndListedUnderTheSlot() throws Exception {
        captureAndSubmit(photo(app), "image");
        uploadedAndListed();
    }

    /** The recorded file is the queued media: it stays until UploadService has sent it. */
    @Test
    public void submittedVideoIsUploadedAndListedUnderTheSlot() throws Exception {
        captureAndSubmit(video(), "video");
        uploadedAndListed();
    }

    private void uploadedAndListed() {
        // Flags 0 and start id 1 hand the service one ordinary start command.
        service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        // Requiring an event first, then zero compliances in it, means the queued report has left
        // the device rather than no count having arrived yet.
        await(() -> lastCounts != null && lastCounts.getCompliances() == 0);

        TaskUploadedListActivity uploaded = Robolectric.buildActivity(TaskUploadedListActivity.class,
                TaskUploadedListActivity.createIntent(app, "B01", today, "TS1")).setup().get();
        RecyclerView list = uploaded.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void offlineSubmissionIsListedOffline() throws Exception {
        // No upload service is started here, so the report stays queued.
        captureAndSubmit(photo(app), "image");

        TaskOfflineListActivity offline = Robolectric.buildActivity(TaskOfflineListActivity.class,
                TaskOfflineListActivity.createIntent(app, "B01", today, "TS1")).setup().get();
        RecyclerView list = offline.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Runs the main looper until the background work has been handed back. */
    static void await(BooleanSupplier done) {
        // Up to 1000 rounds of a 10 ms sleep and a main looper idle, about 10 s, before the last
        // check decides.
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
