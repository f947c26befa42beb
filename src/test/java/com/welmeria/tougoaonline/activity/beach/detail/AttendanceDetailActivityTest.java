/*
 * Tests AttendanceDetailActivity against a BackendServer started before each test, with the API
 * host pointed at it. Setup saves a signed-in user and uploads one attendance with a tiny JPEG
 * selfie through ApiRequests.submitBeachEntry. It blocks in await until the success callback has
 * stored a reply that reports success. Each test opens the detail screen from a record carrying
 * only the uploaded attendance key. It then waits for the text fields to fill and for exactly one
 * .jpg in the app's media directory. The second test deletes that file and checks that a pause and
 * resume downloads it again.
 */
package com.welmeria.tougoaonline.activity.beach.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import api.response.ApiResponse;
import api.response.UserInfoResponse;
import app.entity.ServiceDetail;
import app.model.InOutRecord;
import app.prefs.SessionPrefs;
import app.secure.Base64Util;
import app.util.FileUtils2;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** An uploaded attendance's details and selfie, from the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceDetailActivityTest {

    /**
     * Created and started in setup, stopped in stopBackend, so each test talks to its own server.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void uploadedAttendance() throws Exception {
        backend = new BackendServer();
        // Port 0 lets the system pick a free port; the host that start returns becomes the API
        // host for every request in the test.
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        // The saved user id is the same one the uploaded record carries as its user.
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed at quality 90 gives real JPEG bytes for the selfie without
        // touching a file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // what UploadService sends for a queued selfie (TOUATTENDANCE)
        ServiceDetail selfie = new ServiceDetail(0, "TOU1001", "ATT-OID-1", "TOU0401", "2026-12-16 09:30:00", "P", 15.5437, 73.7553,
                "Calangute", "", "At the cabin", "GPS", "selfie.jpg", "PHOTO", "jpg", "", "", "B01", "Calangute Beach", "",
                "N", "ATT-IN-1", "1", "", 0);
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        // The selfie travels Base64-encoded next to the record, as a queued upload would send it.
        ApiRequests.submitBeachEntry(app, selfie, Base64Util.encodeBase64(jpeg.toByteArray()), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                reply.set(apiResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError("upload failed", error);
            }
        });
        // The callback arrives off the test thread, so setup waits until reply is set before
        // checking that the server accepted the upload.
        await(() -> reply.get() != null);
        assertTrue(reply.get().getApiSuccess());
    }

    @After
    public void stopBackend() {
        // Clearing the host after each test keeps later tests from sending requests to a stopped
        // server.
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void recordOpensItsDetailsAndDownloadsTheSelfie() {
        // Only attkey is set, and it matches the key of the attendance uploaded in setup.
        InOutRecord record = new Gson().fromJson("{\"attkey\":\"ATT-IN-1\"}", InOutRecord.class);
        AttendanceDetailActivity detail = Robolectric.buildActivity(AttendanceDetailActivity.class,
                AttendanceDetailActivity.createIntentFromRecord(app, record, "ONLINE")).setup().get();

        // The spot name is the first thing awaited; once it has arrived, the other fields are read
        // at once.
        await(() -> text(detail, R.id.tourist_spot).equals("Calangute Beach"));
        assertEquals("Field Warden", text(detail, R.id.reporter_name));
        assertEquals("IN", text(detail, R.id.status));
        assertEquals("At the cabin", text(detail, R.id.report_remarks));
        File media = FileUtils2.getMediaDirectory(app);
        await(() -> {
            // listFiles returns null if the directory is missing or unreadable, so null counts as
            // not done. Exactly one JPEG means the selfie was saved once.
            File[] files = media.listFiles((dir, name) -> name.endsWith(".jpg"));
            return files != null && files.length == 1;
        });
    }

    @Test
    public void aSelfieDeletedWhileShownIsDownloadedAgainOnResume() {
        InOutRecord record = new Gson().fromJson("{\"attkey\":\"ATT-IN-1\"}", InOutRecord.class);
        Intent intent = AttendanceDetailActivity.createIntentFromRecord(app, record, "ONLINE");
        File media = FileUtils2.getMediaDirectory(app);
        FilenameFilter jpg = (dir, name) -> name.endsWith(".jpg");
        // The first opening downloads the selfie, so the second opening finds it on the phone.
        Robolectric.buildActivity(AttendanceDetailActivity.class, intent).setup();
        await(() -> media.listFiles(jpg) != null && media.listFiles(jpg).length == 1);

        // opened again: the selfie is shown from the phone, then its file goes, as a failed display deletes it
        ActivityController<AttendanceDetailActivity> again = Robolectric.buildActivity(AttendanceDetailActivity.class, intent).setup();
        await(() -> text(again.get(), R.id.tourist_spot).equals("Calangute Beach"));
        // The only JPEG in the directory is the selfie. Deleting it mimics the failed display
        // removing the file.
        File selfie = media.listFiles(jpg)[0];
        assertTrue(selfie.delete());
        // The pause and resume drives the activity through onResume, and the test then waits for a
        // file at the same path.
        again.pause().resume();
        await(selfie::exists);
    }

    private static String text(AttendanceDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The backend and the download answer on other threads and post to the main looper: idle it until done. */
    private static void await(BooleanSupplier done) {
        // Up to 1000 rounds of 10 ms, about 10 s. Each round sleeps, then idles the main looper so
        // posted callbacks run. The final assertion fails if the condition is still false.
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
