/*
 * Tests GrievanceAddActivity against a BackendServer, with a user signed in and a role saved
 * before each test. Each test posts two UploadCounts events, first one pending upload and then
 * none, which lets the beach list load. It then clicks the beach field until a picker dialog
 * appears and picks an entry. The warden test also picks a date and expects a toast confirming
 * that date's data. The agency responder test expects an offline-save toast and rows in the
 * ComplianceDashCount table, read through Room's open helper.
 */
package com.welmeria.tougoaonline.activity.beach.grievance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.response.UserInfoResponse;
import app.model.VersionInfo;
import app.prefs.SessionPrefs;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.RetroInterface;

import event.UploadCounts;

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
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The grievance screen's beach and date summary, from the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class GrievanceAddActivityTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void signInAsWarden() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"TOU1001\"}", UserInfoResponse.class), true);
        // Warden by default; the second test overwrites this with another role before opening the
        // screen.
        SessionPrefs.saveServiceDetails(app, new Gson().fromJson("{\"userrole\":\"WARDEN\"}", VersionInfo.class));
        // Marks automatic time as on in global settings, so the screen opened in each test sees it
        // enabled.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    @After
    public void stopBackend() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    @Test
    public void chosenBeachAndDateShowTheServersSummary() {
        GrievanceAddActivity screen = Robolectric.setupActivity(GrievanceAddActivity.class);
        // UploadService reports one compliance still to upload, then none: the beach list loads
        EventBus.getDefault().post(new UploadCounts(0, 1, 0));
        EventBus.getDefault().post(new UploadCounts(0, 0, 0));
        // Runs the main-thread work the two events caused before the date field is used.
        idle();

        screen.findViewById(R.id.date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 selects the first month, which the label shows as "Jan".
        datePicker.updateDate(2025, 0, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15-Jan-2025", ((TextView) screen.findViewById(R.id.date)).getText().toString());

        // the picker opens once the server's beaches are stored
        await(() -> {
            screen.findViewById(R.id.TextView_Beach).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView beaches = findList(picker.getWindow().getDecorView());
        // Position 1 is the second entry in the server's list.
        beaches.performItemClick(null, 1, 1);
        assertEquals("Baga Beach", ((TextView) screen.findViewById(R.id.TextView_Beach)).getText().toString());

        await(() -> ShadowToast.showedToast("Data of 15-Jan-2025 fetched...!"));
    }

    @Test
    public void agencyRespondersSummaryForTodayIsSavedOffline() {
        // Overrides the warden role saved in setup; it must happen before the screen is created.
        SessionPrefs.saveServiceDetails(app, new Gson().fromJson("{\"userrole\":\"AGENCY RESPONDER\"}", VersionInfo.class));
        GrievanceAddActivity screen = Robolectric.setupActivity(GrievanceAddActivity.class);
        EventBus.getDefault().post(new UploadCounts(0, 1, 0));
        EventBus.getDefault().post(new UploadCounts(0, 0, 0));
        await(() -> {
            screen.findViewById(R.id.TextView_Beach).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        // Picks the first beach; for this role the summary is saved locally.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);

        await(() -> ShadowToast.showedToast("Successfully saved offline"));
        // The toast can come before the rows are written, so the stored slots are awaited
        // separately.
        await(() -> storedSlots() > 0);
    }

    /** The report slots kept for the compliance screens' offline mode. */
    private int storedSlots() {
        // A raw count query on the database under Room, closed by try-with-resources.
        try (Cursor rows = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase().query("select count(*) from ComplianceDashCount")) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    /**
     * Depth-first search of the dialog's views. It returns the first ListView found, or null if
     * there is none.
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room and the backend answer on other threads and post to the main looper: idle it until done. */
    private static void await(BooleanSupplier done) {
        // Up to 1000 rounds of 10 ms, about 10 s, idling the main looper after each sleep. The
        // assertion after the loop fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }
}
