package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welmeria.tougoaonline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;

public class DateUtils {

    private static final String logTag = "c";


    public static void trackRequest( Context context, String tag) {
        // Intentionally does nothing
    }




    /**
     * Returns true if the given date/time differs from now by less than 16 minutes
     */

    public static boolean isWithinTimeLimit( String targetFormat, String existingDateTime) {

        // Parsing uses the default locale and time zone. Fields missing from the format take epoch
        // defaults, so a time-only pattern yields a date in 1970.
        SimpleDateFormat sdf = new SimpleDateFormat(targetFormat, Locale.getDefault());
        Date date1 = new Date();
        Date date2 = null;
        try {
            date2 = sdf.parse(existingDateTime);
            Logger.logError(logTag, "d1 " + date1);
            Logger.logError(logTag, "d2 " + date2);
            //compare the 2 dates
            //in milliseconds
            long diff = Math.abs(date1.getTime() - date2.getTime());
            // The difference is absolute, so times both before and after now qualify. An exact
            // match returns false.
            if (diff > 0) {
                long diffSeconds = diff / 1000;
                // Integer division truncates. For example, 15 min 59 s gives 15 (true), while 16
                // min 0 s gives 16 (false).
                long diffMinutes = diff / (60 * 1000);
                long diffHours = diff / (60 * 60 * 1000);
                long diffDays = diff / (24 * 60 * 60 * 1000);

                Logger.logError("diff", diffDays + " days, ");
                Logger.logError("diff", diffHours + " hours, ");
                Logger.logError("diff", diffMinutes + " minutes, ");
                Logger.logError("diff", diffSeconds + " seconds.");

                  //return true only if the difference is under 16 minutes
                return diffMinutes < 16;
            } else {
                  //times are identical
                Logger.logError("Times up", "times up");
                return false;
            }


        } catch (Exception e) {
            // Any failure, including an unparseable or null string, yields false.
            Logger.recordException(e);
            Logger.logError("dssp", "format" + e.getMessage());
        }

        return false;

    }


    /**
     * @param dateFormat output format
     * @param date       this is date object
     * @return formatted string, or an empty string on failure
     */
    public static String formatDate( String dateFormat, Date date) {
        // This is returned when formatting throws, for example for a null date. An invalid pattern
        // throws from the constructor, which is outside the try.
        String dateFormatted = "";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            dateFormatted = sdf.format(date);
        } catch (Exception e) {
            Logger.logError("TAG", " outputFormat: " + dateFormat + " inputDate: " + date);
            Logger.logError("TAG", "ParseException - dateFormat");
        }
        return dateFormatted;
    }


    /**
     * Converts a date string from one format to another.
     * Returns an empty string if the input is empty or cannot be parsed.
     */
    public static String convertDate( String inputFormat, String outputFormat, String inputDate) {
        // This is checked before any formatter is built, so null or empty input returns "" even
        // with an invalid pattern.
        if (inputDate == null || inputDate.length() <= 0)
            return "";
        //input and output formats
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        //set the input date
        Date date = null;
        try {
            date = sdf.parse(inputDate);
        } catch (ParseException e) {
            Logger.logError("TAG", "inputFormat: " + inputFormat + " outputFormat: " + outputFormat + " inputDate: " + inputDate);
            Logger.logError("TAG", "ParseException - dateFormat " + e.getMessage());
            return "";
        }
        // Only parse errors are caught. Formatting the parsed date is outside the try.
        return output.format(date);
    }


    /**
     * Converts a date string from one format to another.
     * Returns an empty string if @param inputDate is null or empty, and today's
     * date in the output format if it cannot be parsed
     */
    public static String convertDateOrToday( String inputFormat, String outputFormat, String inputDate) {
        String temp = "";
        if (inputDate == null || inputDate.length() <= 0)
            return temp;
        //input and output formats
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        //set the input date
        Date date = null;
        try {
            date = sdf.parse(inputDate);
            temp = output.format(date);
        } catch (ParseException e) {
            Logger.logError("TAG", "inputFormat: " + inputFormat + " outputFormat: " + outputFormat + " inputDate: " + inputDate);
            Logger.logError("TAG", "ParseException - dateFormat ");
            // The fallback is the current date in the output format, not "".
            temp =  DateUtils.formatDate(outputFormat, new Date());
        }
        return temp;
    }

    public static Date parseDate( String dateFormat, String dateText) {
        // Returns the current time, not null, when parsing fails.
        return parseDateOrNow(dateFormat, dateText, false);
    }

    public static Date parseDateOrNow( String dateFormat, String dateText, boolean nullOnFailure) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date date = null;
        // The preset value survives only if parsing throws: now when nullOnFailure is false, null
        // when true. A null dateText also ends up in the catch.
        if (!nullOnFailure)
            date = new Date();
        try {
            date = sdf.parse(dateText);
        } catch (Exception e) {
            Logger.recordException(e);
        }
        return date;
    }

    /**
     * Returns a user-facing message for a network error
     * */
    public static String errorMessage(Context ctx, RetrofitError error){
        String internet =  ctx.getString(R.string.err_internet_message);
        String unexpected =   ctx.getString(R.string.err_unexpected_error);
        String internetMessage=   internet;

        if(error != null){
            // Only NETWORK errors get the internet message. HTTP, UNEXPECTED, any other kind and a
            // null error all give the unexpected-error text.
            if(error.getKind() == RetrofitError.Kind.NETWORK){
                return  internetMessage;
            }
            else if(error.getKind() == RetrofitError.Kind.HTTP){
                // HTTP errors fall back to the unexpected error message
            }else   if(error.getKind() == RetrofitError.Kind.UNEXPECTED){
                return  unexpected;
            }
        }

        return unexpected;
    }


    public  static void hideKeyboard(Activity activity){
        try{
            InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // This throws when no view has focus, and the catch turns that into a no-op.
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }



    /**
     * check if current time is in between these 2, time format  "HH:mm:ss"
     * @param startTime  start of the range
     * @param endTime  end of the range
     */
    public static boolean isTimeInRange(String startTime,String endTime){
        String currentTime = formatDate("HH:mm:ss", Calendar.getInstance().getTime());
        // All three values parse onto the same epoch day, so only the time of day is compared.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        Date now = null;
        Date start = null;
        Date end = null ;
        try {
            now = sdf.parse(currentTime);
            start = sdf.parse(startTime);
            end = sdf.parse(endTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Both ends are inclusive. The start must not be later than the end for any time to match.
        if (currentTime != null
                && (now.getTime() < start.getTime() ||
                now.getTime() > end.getTime())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * checks whether the given date, in the given format, equals the current date in that format
     */
    public static boolean isSameDate(String  dateFormat,String destDateInFormat){
        String currentDate = formatDate( dateFormat, Calendar.getInstance().getTime());
        // Round-tripping the current date through the same format drops the fields it lacks, so
        // "yyyy-MM-dd" compares calendar days only.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(currentDate);
            date2 = sdf.parse(destDateInFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1.equals(date2)) {
            return true;
        }
        return false;
    }





    public static class DateChecks {
        /**
         * Both dates move to 23:59:59.999 of their own day in the default time zone, so only the
         * calendar day counts, and a null for either returns true. For example, 10 May 08:00 vs 10
         * May 07:00 gives true, while 11 May vs 10 May gives false.
         */
        public static boolean isNotAfterDay(Date pickedDate, Date tDate) {
            if (pickedDate == null) {
                return true;
            }
            if (tDate == null) {
                return true;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(pickedDate);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);

            Calendar target = Calendar.getInstance();
            target.setTime(tDate);
            target.set(Calendar.HOUR_OF_DAY, 23);
            target.set(Calendar.MINUTE, 59);
            target.set(Calendar.SECOND, 59);
            target.set(Calendar.MILLISECOND, 999);

            Logger.logError(logTag, "cal pickedDate " + cal.getTime().getTime()+" tDate "+ target.getTime().getTime());

            return cal.getTime().getTime() <= target.getTime().getTime();
        }
    }
}
