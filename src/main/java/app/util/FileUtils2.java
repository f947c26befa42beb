package app.util;

import android.content.Context;
import android.graphics.Color;

import app.citizen.model.StatusBadge;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's media directory, the base names of captured files, status badges and the gallery's
 * date groups.
 */
public class FileUtils2 {

    public static final int DATE_TODAY = 101;
    public static final int DATE_THIS_WEEK = 102;
    public static final int DATE_EARLIER = 103;

    /**
     * "Media" in the app's external files directory (internal files directory when no external
     * storage is mounted). Not created here; callers mkdirs() it.
     */
    public static File getMediaDirectory(Context context) {
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), "Media");
    }

    /**
     * The base name (no extension) of a file captured at dateTime ("yyyy-MM-dd HH:mm:ss"): the
     * device id followed by yyyyMMddHHmmss. The name is the media's app reference, so it holds
     * no "_" (downloads are named "<ref>.<ext>_temp"). An unreadable dateTime takes the current
     * time.
     */
    public static String generateFileBaseName(Context context, String dateTime) {
        Date date = parse(dateTime);
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date != null ? date : new Date());
        return DeviceUtils.getDeviceId(context).replace("_", "") + stamp;
    }

    /**
     * Parses "background:LABEL:text", e.g. "#ffbf00:PENDING:#FFFFFF". Text without both colours
     * becomes a grey badge with white text showing the whole text.
     */
    public static StatusBadge parseStatusBadge(String status) {
        int first = status.indexOf(':');
        int last = status.lastIndexOf(':');
        if (first < 0 || first == last)
            return new StatusBadge(Color.GRAY, status, Color.WHITE);
        return new StatusBadge(Color.parseColor(status.substring(0, first).trim()),
                status.substring(first + 1, last),
                Color.parseColor(status.substring(last + 1).trim()));
    }

    public static String getDateHeader(int dateType) {
        switch (dateType) {
            case DATE_TODAY:
                return "Today";
            case DATE_THIS_WEEK:
                return "This Week";
            default:
                return "Earlier";
        }
    }

    /**
     * DATE_TODAY for today's date, DATE_THIS_WEEK for the six days before, DATE_EARLIER for any
     * other; 0 when dateTime is not "yyyy-MM-dd HH:mm:ss".
     */
    public static int getDateType(String dateTime) {
        Date date = parse(dateTime);
        if (date == null)
            return 0;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (!date.before(today.getTime()))
            return DATE_TODAY;
        today.add(Calendar.DAY_OF_MONTH, -6);
        return date.before(today.getTime()) ? DATE_EARLIER : DATE_THIS_WEEK;
    }

    private static Date parse(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
        } catch (Exception e) {
            return null;
        }
    }
}
