/*
 * Checks three FileUtils2 helpers in Robolectric. The first parses a colon-separated badge string
 * into colours and a label. The second builds a capture file base name from the device's
 * ANDROID_ID and a timestamp. The third sorts a "yyyy-MM-dd HH:mm:ss" timestamp into a numbered
 * date group. The date test moves one Calendar across group boundaries, so each step depends on
 * the one before it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import app.citizen.model.StatusBadge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Status badges in the lists, capture file names for uploads and the gallery's date groups. */
@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    /**
     * The Robolectric application, whose content resolver holds the ANDROID_ID written by the
     * capture-name test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statusBadgeTakesBackgroundLabelAndTextColour() {
        StatusBadge badge = FileUtils2.parseStatusBadge("#ffbf00:PENDING:#FFFFFF");
        assertEquals(Color.parseColor("#ffbf00"), badge.getBackgroundColor());
        assertEquals("PENDING", badge.getLabel());
        assertEquals(Color.WHITE, badge.getTextColor());

        // A string without colons is taken whole as the label, and the text colour still comes out
        // white.
        StatusBadge plain = FileUtils2.parseStatusBadge("Not Available");
        assertEquals("Not Available", plain.getLabel());
        assertEquals(Color.WHITE, plain.getTextColor());
    }

    @Test
    public void captureNameIsDeviceIdAndTimeWithoutUnderscore() {
        // The underscore in this id is there to show that the name drops it. The expected name is
        // the id's letters and digits followed by the timestamp's digits, with its dashes, space
        // and colons gone.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ab_12");
        String name = FileUtils2.generateFileBaseName(context, "2026-03-05 14:07:09");
        assertEquals("ab1220260305140709", name);
        assertFalse(name.contains("_"));
        assertTrue(FileUtils2.getMediaDirectory(context).getParentFile().exists());
    }

    @Test
    public void galleryGroupsTodayThisWeekAndEarlier() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 1);
        // Today at 00:00:01, the earliest whole second of the day, still lands in group 101, which
        // getDateHeader names "Today".
        assertEquals(101, FileUtils2.getDateType(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(102, FileUtils2.getDateType(format.format(day.getTime())));
        // Two seconds before 00:00:01 six days back is 23:59:59 seven days back, the first moment
        // the test expects in group 103.
        day.add(Calendar.SECOND, -2);
        assertEquals(103, FileUtils2.getDateType(format.format(day.getTime())));
        // A timestamp not in the expected pattern yields 0.
        assertEquals(0, FileUtils2.getDateType("05/03/2026"));
        assertEquals("Today", FileUtils2.getDateHeader(101));
    }
}
