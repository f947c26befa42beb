/*
 * Runs UploadService under Robolectric against a BackendServer started for each test. A one-field
 * session user is saved in SessionPrefs, and the test is registered on the default EventBus to
 * catch UploadCounts. Tests fill the Room queues on a separate thread, start the service, then
 * pump the main looper until the posted counts show the wanted queue state. fetch then reads the
 * results back from the server. The receiver test instead destroys service instances under
 * different AppStatusPrefs flags and checks which restarts were requested.
 */
package com.welmeria.tougoaonline.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.response.UserInfoResponse;
import app.citizen.model.OffenseReport;
import app.entity.Offence;
import app.entity.ServiceDetail;
import app.entity.VehicleOffence;
import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;
import app.util.FileUtils2;
import event.UploadCounts;
import response.AttendanceDetailResponse;
import response.ComplianceDetailResponse;
import response.OffenceDetailResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** The upload service and its restart receiver, against the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private static final String USER = "TOU1001"; // the staff user in seed.json

    private BackendServer backend;
    private Application app;
    private ServiceController<UploadService> service;
    /**
     * Written by onCounts on the thread EventBus delivers from and read by the await loop, hence
     * volatile; it stays null until the service has posted counts.
     */
    private volatile UploadCounts lastCounts;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        // The session is parsed from one-field JSON, so only userid is set; the queued rows below
        // use the same id.
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"" + USER + "\"}", UserInfoResponse.class), true);
        // Registered before any service starts so no UploadCounts post is missed; stopAll
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopAll() {
        // Null in the receiver test, which builds its own services and never assigns this field.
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
    public void queuedOffenceComplianceAttendanceAndActionAreUploadedAndLeaveTheQueue() throws Exception {
        // Only the offence photo is a real JPEG, made by Bitmap.compress; the other media are
        // plain text under .mp4 names.
        File photo = mediaFile("OFF-1", "jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File clip = videoFile("CMP-1"), selfie = videoFile("ATT-1"), actionClip = videoFile("ACT-1");
        AppDatabase db = AppDatabase.getInstance(app);
        // Room refuses queries on the main thread by default, so the inserts run on a separate
        // thread that is joined before the service starts.
        onDatabaseThread(() -> {
            db.vehicleOffenceDao().insert(new VehicleOffence(USER, "OFF-1", "TOU0101", "GA01AB1234", "Y", "P",
                    "2026-12-16 09:00:00", "Near the tower", "GPS", photo.getPath(), "IMAGE", "jpg", "V1", 15.54, 73.75, "", 0));
            db.serviceDetailDao().insert(report("CMP-1", "TOU2001", clip, ""));
            // Both rows carry the "IK-ATT" key but only this one has an item name; the attendance
            // check later expects exactly one row under that key.
            db.serviceDetailDao().insert(report("ATT-1", "TOU0401", selfie, "1"));
            // The action points at offence "OFF-1", queued just above, together with its own clip.
            db.offenceListDao().insert(new Offence("OFF-1", "RESOLVED", "ACT-1", actionClip.getPath(), "VIDEO", "V", "mp4",
                    "V1", "Cleared", "2026-12-16 11:00:00", USER, 15.54, 73.75, "GPS", "Calangute", 0));
        });

        // Flags 0 and start id 1 start one command; the uploads then run on the service's own
        // threads.
        service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);

        // Waits for a posted UploadCounts showing zero offences, compliances and actions left.
        await(() -> lastCounts != null && lastCounts.getOffences() + lastCounts.getCompliances() + lastCounts.getActions() == 0);
        // Each uploaded row's local media must be gone once the queues drain.
        assertFalse(photo.exists() || clip.exists() || selfie.exists() || actionClip.exists());
        // Each check reads back from the server, so passing shows the data arrived and did not
        // merely leave the queue.
        OffenseReport offence = fetch((Callback<OffenceDetailResponse> c) -> ApiRequests.fetchOffenceDetails(app, "OFF-1", c)).getList().get(0);
        assertEquals("", offence.getLocation()); // the empty location found no address and was sent without one
        assertEquals("Cleared", offence.getActionDetails().get(0).getActionComments());
        assertEquals("Sand clean", fetch((Callback<ComplianceDetailResponse> c) -> ApiRequests.fetchComplianceDetails(app, "TS1", c)).getList().get(0).getRemarks());
        assertEquals(1, fetch((Callback<AttendanceDetailResponse> c) -> ApiRequests.fetchAttendanceItemDetail(app, "IK-ATT", c)).getList().size());
    }

    @Test
    public void refusedUploadKeepsTheRowAndItsMedia() throws Exception {
        File clip = videoFile("ACT-2");
        // The offence id is unknown to the server, so this action's upload is refused.
        Offence action = new Offence("NO-SUCH-OFFENCE", "RESOLVED", "ACT-2", clip.getPath(), "VIDEO", "V", "mp4",
                "V1", "Cleared", "2026-12-16 11:00:00", USER, 15.54, 73.75, "GPS", "Calangute", 0);
        onDatabaseThread(() -> AppDatabase.getInstance(app).offenceListDao().insert(action));
        try {
            service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);

            // the pass is over once the refused action has been taken off it
            await(() -> service.get().allActionsDone && lastCounts != null);
            // One action still counted means the refused row stayed queued, and the next line
            // checks that its clip was kept.
            assertEquals(1, lastCounts.getActions());
            assertTrue(clip.exists());
        } finally {
            // Deleted in finally so a failed assertion cannot leave this row queued in the
            // database.
            onDatabaseThread(() -> AppDatabase.getInstance(app).offenceListDao().delete(action));
        }
    }

    @Test
    public void receiverRestartsTheDestroyedServiceUnlessSyncIsDoneAndTheAppClosed() {
        // First case, sync done and app closed: destroying a created service must request no
        // restart.
        AppStatusPrefs.setSyncStatus(app, true);
        AppStatusPrefs.setAppStatus(app, false);
        Robolectric.buildService(UploadService.class).create().destroy();
        // The destroy's notice is handled on the main looper, so the looper is idled before the
        // check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        // Second case: only the app status changes to open, and the destroy must now lead to a
        // start of UploadService.
        AppStatusPrefs.setAppStatus(app, true);
        Robolectric.buildService(UploadService.class).create().destroy();
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * Builds a queued video ServiceDetail for the shared user at a fixed place; oid names the row,
     * and itemName is the only other field that varies.
     */
    private ServiceDetail report(String oid, String serviceDtlId, File media, String itemName) {
        return new ServiceDetail(0, USER, oid, serviceDtlId, "2026-12-16 10:00:00", "V", 15.54, 73.75, "Calangute",
                "Near the tower", "Sand clean", "GPS", media.getPath(), "VIDEO", "mp4", null, "TS1", "B01",
                "Calangute Beach", "Morning", "N", "IK-ATT", itemName, null, 0);
    }

    private File mediaFile(String oid, String ext) {
        // Media goes in FileUtils2's media directory as oid plus extension; mkdirs creates the
        // directory before any file is written there.
        File dir = FileUtils2.getMediaDirectory(app);
        dir.mkdirs();
        return new File(dir, oid + "." + ext);
    }

    private File videoFile(String oid) throws Exception {
        File file = mediaFile(oid, "mp4");
        Files.write(file.toPath(), ("video of " + oid).getBytes());
        return file;
    }

    private static void onDatabaseThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // join blocks until the work ends, so the rows are in place before the next step.
        thread.join();
    }

    /**
     * The service's timer and the replies run on other threads and post to the main looper: run it (its clock
     * 100 ms on each turn, for the service's 1 s retries) until done.
     */
    private static void await(BooleanSupplier done) {
        // About ten turns pass one retry interval; the short sleep between turns lets replies on
        // other threads arrive, and the test fails after 30 s of wall time.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not done within 30 s");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets fetch take any ApiRequests call as a lambda that needs only a callback.
     */
    private interface Request<T> {
        void send(Callback<T> callback);
    }

    /**
     * Sends the request and pumps the looper until a body is set; a failure throws from inside the
     * callback, on whatever thread runs it.
     */
    private static <T> T fetch(Request<T> request) {
        AtomicReference<T> reply = new AtomicReference<>();
        request.send(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                reply.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError("request failed", error);
            }
        });
        await(() -> reply.get() != null);
        return reply.get();
    }
}
