/*
 * Marks attendance with a selfie as a WARDEN, against a BackendServer started in setup and stopped
 * after each test. The first test opens the compliance dashboard's first card through
 * ComplianceDashboardsTest.openCard. It taps the first row's media field to start
 * SelfieCameraActivity, captures with a GPS location, then submits and confirms the
 * ReportAttendance form that opens. Finally it expects the row to offer its details instead of the
 * media field. The second test opens the same screen while Room's reads are held back and expects
 * no dialog to show. fix() feeds a newer location and runs the looper; rowView() lays out the list
 * and returns a view from its first row.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.response.UserInfoResponse;
import app.model.VersionInfo;
import app.prefs.SessionPrefs;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.capture.SelfieCameraActivity;
import com.welmeria.tougoaonline.activity.beach.report.ReportAttendance;
import com.welmeria.tougoaonline.retro.RetroInterface;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Attendance with a selfie, on Robolectric's camera and location shadows, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceDashActivityTest {

    private Application app;
    private BackendServer backend;
    /**
     * Time in ms of the last simulated location; it starts at 0 for each test and grows by 10 s on
     * each fix() call.
     */
    private long fixTime;

    @Before
    public void wardenWithCameraAndGps() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        // The service details carry only the role, WARDEN; the user details carry only userid.
        SessionPrefs.saveServiceDetails(app, new Gson().fromJson("{\"userrole\":\"WARDEN\"}", VersionInfo.class));
        // Turns Android's automatic time setting on (1) before any screen opens.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registers a camera2 camera with id 1 and default characteristics, plus a front-facing
        // legacy camera at index 0 with orientation 270, so both camera APIs have a camera.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        backend = new BackendServer();
        // Started after the session is saved, so the first screen's requests already go to this
        // backend.
        RetroInterface.setApiHost(backend.start(0));
    }

    @After
    public void stopBackend() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void theDaysInRowOfTheBeachIsMarkedWithASelfieAndShowsAsSubmitted() {
        // the compliance dashboard keeps the server's in/out rows of the day offline: in, then out
        AttendanceDashActivity dash = Robolectric.buildActivity(AttendanceDashActivity.class,
                ComplianceDashboardsTest.openCard(app, 0)).setup().get();
        await(() -> dash.detailsLoaded);
        // One location before the tap and another once the selfie screen exists, each newer than
        // the one before.
        fix();
        rowView(dash, R.id.layout_media).performClick();

        // The tap should start SelfieCameraActivity, and the test builds that screen from the very
        // intent it started.
        Intent camera = shadowOf(dash).getNextStartedActivity();
        assertEquals(SelfieCameraActivity.class.getName(), camera.getComponent().getClassName());
        SelfieCameraActivity selfie = Robolectric.buildActivity(SelfieCameraActivity.class, camera).setup().get();
        fix();
        selfie.findViewById(R.id.imgCapture).performClick();
        // Capture work runs off the main thread, so the test waits for the camera to finish before
        // it reads the next started activity.
        await(selfie::isFinishing);

        Intent form = shadowOf(selfie).getNextStartedActivity();
        assertEquals(ReportAttendance.class.getName(), form.getComponent().getClassName());
        ReportAttendance report = Robolectric.buildActivity(ReportAttendance.class, form).setup().get();
        // the form ignores a tap within a second of the previous one (the first counts from 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        report.findViewById(R.id.submit_detail).performClick();
        // Submit opens a confirmation dialog, and its positive button sends the form, after which
        // the form is finishing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(report.isFinishing());

        // the queued selfie reaches the screen with its next fix: the record counts as uploaded,
        // with its details to open
        await(() -> !dash.beachDetails.isEmpty());
        fix();
        // rowView lays the list out again, so this reads the row's state after that last location.
        assertEquals(View.VISIBLE, rowView(dash, R.id.view_details).getVisibility());
        assertEquals(View.GONE, rowView(dash, R.id.layout_media).getVisibility());
    }

    @Test
    public void theDaysRowsWaitForASlowReadOfTheSavedDay() {
        // Same first card as above, but opened while Room's reads wait, through
        // ComplianceDashboardsTest.
        AttendanceDashActivity dash = ComplianceDashboardsTest.openWithSlowReads(AttendanceDashActivity.class,
                ComplianceDashboardsTest.openCard(app, 0));
        await(() -> dash.detailsLoaded);
        // No dialog may be left showing while the day's rows were still being read.
        ComplianceDashboardsTest.assertNoDialogShows();
    }

    private void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(15.5438);
        location.setLongitude(73.7554);
        // a fix newer than the tracking interval (1 s) after the previous one
        location.setTime(fixTime += 10_000);
        // Worked example: the first call raises fixTime from 0 to 10000, so the time is 10000 ms
        // and the elapsed realtime is 10000 × 1,000,000 = 10,000,000,000 ns; the second call gives
        // 20000 ms.
        location.setElapsedRealtimeNanos(fixTime * 1_000_000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper lets the screen handle the location before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowView(AttendanceDashActivity dash, int id) {
        RecyclerView list = dash.findViewById(R.id.recyclerView);
        // Exact 1080 by 1920 specs and a matching layout make RecyclerView bind its rows; before
        // that, findViewByPosition(0) has no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0).findViewById(id);
    }

    /** Room and the capture work run on other threads and post to the main looper: idle it until done. */
    private static void await(BooleanSupplier done) {
        // Up to 1000 rounds of a 10 ms sleep and an idle of the main looper, about 10 s; the last
        // check lets a condition met in the final round pass.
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
