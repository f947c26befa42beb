/*
 * Drives the offence report form under Robolectric while a local BackendServer answers its
 * requests, and checks what reaches the server and what stays on the device. Each test starts a
 * fresh backend and saves a logged-in user in SessionPrefs before any screen opens. stopBackend
 * undoes both and destroys any UploadService the test built. openForm builds the form from an
 * intent, waits for the violation grid to fill, moves the clock past the submit guard and lays the
 * grid out so its rows can be clicked. Replies are waited for, not run inline, so await and
 * reportedList alternate a short sleep with idling the main looper until a condition holds or the
 * tries run out.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.response.UserInfoResponse;
import app.citizen.model.LocationRecord;
import app.citizen.model.OffenceSummary;
import app.citizen.model.OffenseReport;
import app.prefs.SessionPrefs;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.capture.AppCameraActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ReportedListActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;
import com.welmeria.tougoaonline.services.UploadService;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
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

import response.OffenceDetailResponse;
import response.OffenceListResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** The offence report form against the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class ReportOffenceActivityTest {

    private BackendServer backend;
    private Application app;
    /**
     * Set only by the test that starts the upload service itself; stopBackend destroys it when
     * non-null.
     */
    private ServiceController<UploadService> service;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // Every request the app makes during the test goes to the host this backend returns;
        // stopBackend sets the host back to null.
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        // A logged-in user with only a userid is saved before any screen is built.
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
    }

    @After
    public void stopBackend() {
        if (service != null) service.destroy(); // its timer would post on for later tests
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    /** The form for a fresh photo, once the server's violation master is listed. */
    private ReportOffenceActivity openForm() throws Exception {
        // A real 8x8 JPEG is written to the cache dir, because the form is opened with this file
        // path and the media type image.
        File photo = new File(app.getCacheDir(), "capture.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The place name given here is what the reported list later shows before the landmark, as
        // in Location: Calangute, Near the lifeguard tower.
        LocationRecord location = new LocationRecord(15.5437, 73.7553, "Calangute", "2026-12-16 10:15:00");
        return openForm(ReportOffenceActivity.createIntent(app, photo.getPath(), "image", 0, location));
    }

    private ReportOffenceActivity openForm(Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent.
        ReportOffenceActivity form = Robolectric.buildActivity(ReportOffenceActivity.class, intent).setup().get();
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        // The grid's adapter has items only once the violation list has come in; await fails the
        // test if it is still empty after 500 polls.
        await(() -> grid.getAdapter().getItemCount() > 0);
        // past the screen's one-second guard against double submits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the grid sits in a scroll view: give it room so its rows are laid out
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return form;
    }

    @Test
    public void reportedOffenceReachesTheServerAndIsInTheReportedList() throws Exception {
        ReportOffenceActivity form = openForm();
        ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.landmark)).setText("Near the lifeguard tower");
        ((EditText) form.findViewById(R.id.offence_comments)).setText("Broken glass by the shacks");
        // A violation was chosen by clicking the first grid row; without it the submit is refused,
        // as submitWithNoViolationChosenIsRefused shows. The dialog that follows is awaited, not
        // checked at once.
        form.findViewById(R.id.submit_detail).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);

        // addOffence queued it and started the upload service, which sends it
        Intent upload = shadowOf(app).getNextStartedService();
        // Robolectric only records started services and does not create them, so the test checks
        // the recorded intent and then runs UploadService itself.
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1.
        service = Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        await(() -> {
            // reportedList returns null while the request is unanswered, so both null and empty
            // keep the wait going.
            List<OffenceSummary> list = reportedList();
            return list != null && !list.isEmpty();
        });

        // A fresh ReportedListActivity reads the list from the same backend. Its single row must
        // carry the place from the LocationRecord and the landmark typed into the form.
        ReportedListActivity reported = Robolectric.setupActivity(ReportedListActivity.class);
        RecyclerView rows = reported.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Same layout step as in openForm: the RecyclerView needs measuring and laying out before
        // getChildAt(0) returns a row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Location: Calangute, Near the lifeguard tower",
                ((TextView) rows.getChildAt(0).findViewById(R.id.landmark)).getText().toString());

        // the comments went through the upload queue (SubmitOffence) to the server
        AtomicReference<OffenseReport> sent = new AtomicReference<>();
        // Fetches the details of the first reported offence by its id and keeps the first entry of
        // the reply; a failure throws inside the callback.
        ApiRequests.fetchOffenceDetails(app, reportedList().get(0).getOffenceId(), new Callback<OffenceDetailResponse>() {
            @Override
            public void success(OffenceDetailResponse reply, Response response) {
                sent.set(reply.getList().get(0));
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        await(() -> sent.get() != null);
        assertEquals("Broken glass by the shacks", sent.get().getComments());
    }

    @Test
    public void aVideoRecordedByTheCameraIsKeptAfterTheSubmitForTheUpload() {
        // Permissions are granted and GPS is enabled before setup, so the camera screen starts
        // with them in place and the fix simulated below can be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppCameraActivity camera = Robolectric.buildActivity(AppCameraActivity.class, AppCameraActivity.createIntent(app, false)).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(15.5437);
        fix.setLongitude(73.7553);
        // simulateLocation hands the fix to the listeners registered with the shadow
        // LocationManager.
        shadowOf(gps).simulateLocation(fix);
        // A long click followed by a click on the capture button must end with the camera
        // finishing and starting the form with type video, as the next lines assert.
        camera.findViewById(R.id.imgCapture).performLongClick();
        camera.findViewById(R.id.imgCapture).performClick();
        await(camera::isFinishing);
        // The intent the camera started is reused as is to open the form, so the form gets the
        // very type and file extras checked here.
        Intent toForm = shadowOf(camera).getNextStartedActivity();
        assertEquals("video", toForm.getStringExtra("type"));
        File video = new File(toForm.getStringExtra("file"));
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24}); // what the recorder writes (Robolectric's writes nothing)
        } catch (IOException e) {
            throw new AssertionError(e);
        }

        // The Intent overload skips the photo setup of openForm() and waits for the grid in the
        // same way.
        ReportOffenceActivity form = openForm(toForm);
        ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        form.findViewById(R.id.submit_detail).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // the queued offence's media stays until UploadService has sent it
        assertTrue(video.exists());
    }

    @Test
    public void submitWithNoViolationChosenIsRefused() throws Exception {
        ReportOffenceActivity form = openForm();
        // No grid row was clicked, so no violation is chosen when submit is pressed.
        form.findViewById(R.id.submit_detail).performClick();

        assertNotNull(ShadowDialog.getLatestDialog());
        // The refusal is a dialog whose message view holds the invalid-violation string.
        assertEquals(app.getString(R.string.dialog_invalid_violation_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Idling first gives any work still queued a chance to start a service before the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // nothing was queued: addOffence would have started the upload
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The reported list (r_offlst) as the server gives it now; null until it answers. */
    private List<OffenceSummary> reportedList() {
        // Set from the callback; it stays null until success runs.
        AtomicReference<List<OffenceSummary>> list = new AtomicReference<>();
        ApiRequests.fetchOffenceList(app, "r_offlst", new Callback<OffenceListResponse>() {
            @Override
            public void success(OffenceListResponse reply, Response response) {
                list.set(reply.getList());
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        // At most 100 polls of at least 10 ms each. The list is then returned as it stands, which
        // may still be null.
        for (int i = 0; i < 100 && list.get() == null; i++) {
            idleBriefly();
        }
        return list.get();
    }

    private static void idleBriefly() {
        try {
            // The short sleep gives the backend time to reply; idling then runs everything queued
            // on the paused main looper.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) {
        // At most 500 polls. The condition is checked once more after the loop, so a result
        // reached on the last pass still passes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idleBriefly();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }
}
