/*
 * Drives AppCameraActivity on Robolectric's shadows. Setup signs in TOU1001, grants camera, audio
 * and location permissions and turns GPS on. captureWithFix opens the camera in continuous or
 * single mode, feeds it one GPS location and taps capture. In continuous mode the capture should
 * appear in OffenceMediaGalleryActivity's grid while the camera stays open. In single mode the
 * camera should finish and start ReportOffenceActivity with the photo's path, type image and the
 * location's coordinates.
 */
package com.welmeria.tougoaonline.activity.beach.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.LocationRecord;
import app.prefs.SessionPrefs;

import api.response.UserInfoResponse;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.report.ReportOffenceActivity;
import com.welmeria.tougoaonline.activity.gallery.OffenceMediaGalleryActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dashboard's camera on Robolectric's camera and location shadows. */
@RunWith(RobolectricTestRunner.class)
public class AppCameraActivityTest {

    private Application app;

    @Before
    public void signInWithGpsOn() {
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The location is sent after setup, once the screen exists, and before the tap, so the capture
     * has a location to carry.
     */
    private AppCameraActivity captureWithFix(boolean continuous) {
        ActivityController<AppCameraActivity> controller =
                Robolectric.buildActivity(AppCameraActivity.class, AppCameraActivity.createIntent(app, continuous)).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(15.5437);
        fix.setLongitude(73.7553);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        controller.get().findViewById(R.id.imgCapture).performClick();
        return controller.get();
    }

    @Test
    public void continuousCaptureIsStoredAndListedInTheGallery() {
        AppCameraActivity camera = captureWithFix(true);

        OffenceMediaGalleryActivity gallery = Robolectric.setupActivity(OffenceMediaGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // a date header and the capture
        await(() -> grid.getAdapter().getItemCount() == 2);
        // Continuous mode leaves the camera open for further captures.
        assertFalse(camera.isFinishing());
    }

    @Test
    public void singleCaptureOpensTheReportFormWithItsFileAndLocation() {
        AppCameraActivity camera = captureWithFix(false);
        // The started form is read only once the camera is finishing, because the capture work
        // runs on another thread first.
        await(camera::isFinishing);

        Intent form = shadowOf(camera).getNextStartedActivity();
        assertEquals(ReportOffenceActivity.class.getName(), form.getComponent().getClassName());
        // The file extra must name a file that exists on disk.
        assertTrue(new File(form.getStringExtra("file")).exists());
        assertEquals("image", form.getStringExtra("type"));
        LocationRecord location = (LocationRecord) form.getSerializableExtra("location");
        assertNotNull(location);
        // Coordinates must match the location sent in captureWithFix to within 1e-6 degrees.
        assertEquals(15.5437, location.getLatitude(), 1e-6);
        assertEquals(73.7553, location.getLongitude(), 1e-6);
    }

    /** Runs the main looper until the background work has been handed back. */
    static void await(BooleanSupplier done) {
        // Up to 500 rounds of a 10 ms sleep followed by idle(), which runs whatever other threads
        // have posted to the main looper: about 5 s in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check lets a condition that was met in the last round still pass.
        assertTrue("not done in time", done.getAsBoolean());
    }
}
