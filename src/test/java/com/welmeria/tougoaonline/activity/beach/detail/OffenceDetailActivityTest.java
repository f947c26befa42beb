/*
 * Tests the pending offence list and OffenceDetailActivity against a BackendServer started before
 * each test. Setup signs in a user and reports one offence, "A1B2C3", with a small JPEG through
 * ApiRequests.submitOffense. One test opens that row's detail and checks that the media downloads
 * with the photo's exact size. resolveFirstPendingWith marks the offence resolved using a capture
 * file and a location near the reported spot. The upload that follows runs through UploadService,
 * which uploadStarted builds once its start intent appears. The lists are then reloaded to see the
 * offence move from pending to resolved, and the saved action's card is checked. The toDetail,
 * upload and service fields carry state from these helpers to the tests and to the teardown.
 */
package com.welmeria.tougoaonline.activity.beach.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.response.ApiResponse;
import api.response.UserInfoResponse;
import app.citizen.model.LocationRecord;
import app.entity.VehicleOffence;
import app.prefs.SessionPrefs;
import app.util.FileUtils2;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.PendingListActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;
import com.welmeria.tougoaonline.services.UploadService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** The pending list, the offence detail and the agency responder's action against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OffenceDetailActivityTest {
    /**
     * The reported spot. The capture sits 0.0003 degrees of latitude north of it, about 0.0003 ×
     * 111 km ≈ 33 m.
     */
    private static final double LAT = 15.54, LNG = 73.76;

    private BackendServer backend;
    private Application app;
    /**
     * The same JPEG bytes are uploaded with the offence, written as capture files and compared
     * with the downloaded file's size.
     */
    private byte[] photo;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1002\"}", UserInfoResponse.class), true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        photo = jpeg.toByteArray();
        // Each test therefore starts with exactly one pending offence.
        reportOffence("A1B2C3");
    }

    @After
    public void stopBackend() {
        // service is set only once uploadStarted has found and built UploadService. It stays null
        // in tests that never upload.
        if (service != null) service.destroy(); // its timer would post on for later tests
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void pendingListOpensTheDetailWhoseMediaDownloads() {
        RecyclerView rows = pendingList("rs_pending");
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Until it is measured and laid out, the RecyclerView has no child views, and
        // getChildAt(0) would return null.
        layOut(rows);
        assertEquals("Violations: Littering on the beach", text(rows.getChildAt(0), R.id.violationCount));
        // The row's time view id belongs to the fetch2 library's R class. The text shows the
        // reported time of 10:00:00 as "10:00 AM".
        assertEquals("10:00 AM", text(rows.getChildAt(0), com.tonyodev.fetch2.R.id.time)); // the reported time
        rows.getChildAt(0).performClick();

        // The row's context is the list activity, and Robolectric records the intents it starts,
        // so the next one is the detail opened by the click.
        Intent detail = shadowOf((android.app.Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(OffenceDetailActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(OffenceDetailActivity.class, detail).setup();
        // The media file is named after the offence reference. A length equal to photo.length
        // shows that the full upload came back.
        File media = new File(FileUtils2.getMediaDirectory(app), "A1B2C3.jpg");
        await(media::exists);
        assertEquals(photo.length, media.length());
    }

    @Test
    public void responderActionIsSubmittedAndTheListStatusChanges() throws Exception {
        resolveFirstPendingWith("action.jpg", "image");
        // Polled because the queued action starts UploadService only after the confirm click's
        // work has run on the main looper.
        await(this::uploadStarted);

        // the lists as they load once the upload is through: resolved, no longer pending
        await(() -> reload("rs_resolved") == 1);
        assertEquals(0, reload("rs_pending"));

        // the resolved offence's detail shows the action, whose media opens in ViewMediaActivity
        OffenceDetailActivity resolved = Robolectric.buildActivity(OffenceDetailActivity.class, toDetail).setup().get();
        RecyclerView actions = resolved.findViewById(R.id.respActionRecycler);
        await(() -> actions.getAdapter().getItemCount() == 1);
        // idleFor advances the main looper's clock by two seconds, running posts scheduled within
        // that time before the row is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layOut(actions);
        actions.getChildAt(0).findViewById(R.id.media).performClick();
        assertEquals(ViewMediaActivity.class.getName(), shadowOf(resolved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedVideoActionIsShownAsAVideo() throws Exception {
        OffenceDetailActivity detail = resolveFirstPendingWith("action.mp4", "video");

        // the saved action's card shows its video, not a picture
        await(() -> !((TextView) detail.findViewById(R.id.action_date)).getText().toString().isEmpty());
        // With type "video", the card hides its image view.
        assertEquals(View.GONE, detail.findViewById(R.id.action_image).getVisibility());
    }

    /**
     * Set by resolveFirstPendingWith and reused to reopen the same offence after it is resolved.
     */
    private Intent toDetail;

    /**
     * Opens the first pending offence (its detail intent kept in toDetail), comes back from
     * OffenceCameraActivity with a capture taken some 30 m from the reported spot, and marks the
     * offence resolved.
     */
    private OffenceDetailActivity resolveFirstPendingWith(String fileName, String type) throws Exception {
        RecyclerView pending = pendingList("rs_pending");
        await(() -> pending.getAdapter().getItemCount() == 1);
        layOut(pending);
        pending.getChildAt(0).performClick();
        // Only the intent is kept: the detail is built below from createIntentForFile with this
        // intent's "id" extra.
        toDetail = shadowOf((android.app.Activity) pending.getContext()).getNextStartedActivity();

        File capture = new File(app.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(capture)) {
            out.write(photo);
        }
        // Mimics coming back from the camera: file path, media type, location about 33 m north of
        // the spot, the offence id and online mode.
        OffenceDetailActivity detail = Robolectric.buildActivity(OffenceDetailActivity.class,
                OffenceDetailActivity.createIntentForFile(app, capture.getPath(), type, 0,
                        new LocationRecord(LAT + 0.0003, LNG, "Calangute", "2026-12-16 11:00:00"), toDetail.getStringExtra("id"), "online")).setup().get();
        // downloadPending is read straight from the activity's field and must become true before
        // the resolve button is used.
        await(() -> detail.downloadPending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detail.findViewById(R.id.responder_resolved).performClick();
        // The resolve button opens a confirmation dialog, and its positive button submits the
        // action.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        return detail;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent upload;
    private ServiceController<UploadService> service;

    /** addAction queued the action and started UploadService: it runs here and sends it. */
    private boolean uploadStarted() {
        // getNextStartedService removes the intent it returns, so the first one is kept in upload.
        // Later polls then neither lose it nor build the service twice.
        if (upload == null) {
            upload = shadowOf(app).getNextStartedService();
            if (upload != null) {
                assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
                // Runs onCreate, then onStartCommand with flags 0 and start id 1, so the queued
                // action is sent within the test.
                service = Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
            }
        }
        return upload != null;
    }

    /** The list's row count once it has loaded (rows, or the empty state). */
    private int reload(String listType) {
        RecyclerView rows = pendingList(listType);
        // error_layout is the list's empty state, so an empty list and a filled one both end the
        // wait.
        View empty = ((android.app.Activity) rows.getContext()).findViewById(R.id.error_layout);
        await(() -> empty.getVisibility() == View.VISIBLE || rows.getAdapter().getItemCount() > 0);
        return rows.getAdapter().getItemCount();
    }

    private RecyclerView pendingList(String listType) {
        // listType picks which list loads, for example "rs_pending" or "rs_resolved". The mode
        // extra asks for the online data.
        Intent intent = PendingListActivity.createIntent(app).putExtra("listType", listType).putExtra("mode", "online");
        return Robolectric.buildActivity(PendingListActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
    }

    private static void layOut(RecyclerView rows) {
        // An exact 1080×1920 size gives the rows room so that at least the first child is created.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /** An offence reported with a photo through the app's own SOAP call. */
    private void reportOffence(String ref) {
        VehicleOffence offence = new VehicleOffence("TOU1001", ref, "TOU1801", "", "N", "P",
                "2026-12-16 10:00:00", "Lifeguard tower", "GPS", "", "PHOTO", "jpg", "V01:1", LAT, LNG, "Calangute", 0);
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flags
        // add.
        ApiRequests.submitOffense(app, offence, Base64.encodeToString(photo, Base64.NO_WRAP), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse r, Response response) {
                reply.set(r);
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        await(() -> reply.get() != null);
        assertTrue(reply.get().getApiSuccess());
    }

    static void await(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper after each sleep so
        // callbacks posted from other threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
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
