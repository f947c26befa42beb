/*
 * Checks that the attendance form refuses a selfie taken too far from the cabin office and reports
 * the distance. The cabin record is parsed from JSON with its position and allowed distance. The
 * selfie's location lies due north of it, and the form is built with both. After one submit tap,
 * the dialog's message and the form's submitting flag are read.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.citizen.model.LocationRecord;
import app.model.InOutRecord;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The attendance form's rule on where a selfie may be taken. */
@RunWith(RobolectricTestRunner.class)
public class ReportAttendanceTest {

    @Test
    public void selfieFarFromTheCabinIsRefusedWithItsDistance() {
        Application app = RuntimeEnvironment.getApplication();
        // the cabin allows 200 m plus 1888 m; this selfie was taken about 6.2 km north of it
        InOutRecord cabin = new Gson().fromJson("{\"attkey\":\"ATT-IN-1\",\"attinout\":\"1\",\"lat\":15.5437,\"long\":73.7553,"
                + "\"beachid\":\"B01\",\"beachname\":\"Calangute\",\"distance\":200}", InOutRecord.class);
        // 0.0563 degrees of latitude north at the same longitude, a little over 6 km, which the
        // form shows as 6.23 to two decimals.
        LocationRecord fix = new LocationRecord(15.6, 73.7553, "North", "2026-12-16 09:00:00");
        ReportAttendance form = Robolectric.buildActivity(ReportAttendance.class,
                ReportAttendance.createIntent(app, "selfie.jpg", "image", 0, fix, cabin)).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.submit_detail).performClick();

        assertEquals("Your distance from cabin office is: 6.23 Kms",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // A refusal must not leave the form marked as submitting.
        assertFalse(form.submitting);
    }
}
