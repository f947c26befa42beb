/*
 * Exercises the beach start and end point capture screen with simulated GPS positions and the
 * server. Setup starts a server and points the request layer at it. It also stores a signed-in
 * user, grants camera, audio, storage and location permissions, and enables the GPS provider;
 * teardown resets the host and stops the server. One test picks a beach from the server's list,
 * captures a start and an end position, and submits. The other denies storage and checks that the
 * progress indicator is hidden once a position arrives. Positions go in through Robolectric's
 * location manager shadow, and await() polls the main looper so work posted from other threads is
 * seen.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Beach start/end capture on Robolectric's location shadow, sent to the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class CaptureLatLongTest {

    private BackendServer backend;
    private Application app;
    /**
     * Time of the last simulated position in milliseconds; it starts at 0 and grows by 10 000 with
     * each call to fix(), so no two positions share a timestamp.
     */
    private long fixTime;

    @Before
    public void signInWithGpsOn() throws Exception {
        backend = new BackendServer();
        // The request layer is aimed at the freshly started server before any screen is built, so
        // every request in the test goes there.
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopBackend() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void startThenEndCaptureStoreBothPointsForTheBeachAndReachTheServer() {
        CaptureLatLong screen = Robolectric.setupActivity(CaptureLatLong.class);
        // the picker opens once the server's beaches are stored
        await(() -> {
            // The tap sits inside the polled condition, so it is repeated on each poll until one
            // finally produces the dialog.
            screen.findViewById(R.id.txt_beach).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        // Clicking row 0 of the dialog's list picks the first beach it offers.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        await(() -> text(screen, R.id.txt_beach).equals("Calangute Beach"));

        // the screen ignores a tap within a second of the previous one (the first counts from 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(15.5437, 73.7553);
        screen.findViewById(R.id.capture_startpoint).performClick();
        // The displayed latitude is polled because the capture result reaches the view through the
        // main looper.
        await(() -> text(screen, R.id.latitude_startpoint).equals("15.5437"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(15.5500, 73.7500);
        screen.findViewById(R.id.capture_endpoint).performClick();
        // 15.5500 is shown as 15.55, and 15.5437 as itself: the text drops trailing zeros, so the
        // expected string must be written that way.
        await(() -> text(screen, R.id.latitude_endpoint).equals("15.55"));
        // The start longitude must still read the same after the end capture.
        assertEquals("73.7553", text(screen, R.id.longitude_startpoint));
        // Only the prefix is checked; the distance figure itself is not pinned down.
        assertTrue(text(screen, R.id.text_distance).startsWith("Distance: "));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.submit_detail).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Location submitted successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void trackingStartsOnADeviceThatNeverGrantsStorage() {
        // Android 13 and later refuse the old storage permissions
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureLatLong screen = Robolectric.setupActivity(CaptureLatLong.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(15.5437, 73.7553);
        // A hidden progress indicator shows the screen took the position even though storage was
        // refused.
        assertEquals(View.GONE, screen.findViewById(R.id.locationProgress).getVisibility());
    }

    /**
     * Depth-first search of the view tree for the first ListView; returns null when the tree holds
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private LocationManager gps() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // a fix newer than the tracking interval (1 s) after the previous one
        location.setTime(fixTime += 10_000);
        // 1 ms is 1 000 000 ns, so both timestamps describe the same instant: 10 s of elapsed
        // realtime for the first position.
        location.setElapsedRealtimeNanos(fixTime * 1_000_000);
        shadowOf(gps()).simulateLocation(location);
        // Idling delivers the simulated position to the screen's listeners before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(CaptureLatLong screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Room and the backend answer on other threads and post to the main looper: idle it until done. */
    static void await(BooleanSupplier done) {
        // At most 1000 rounds of a 10 ms sleep and a looper idle, about 10 s, after which a final
        // check fails the test if the condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }
}
