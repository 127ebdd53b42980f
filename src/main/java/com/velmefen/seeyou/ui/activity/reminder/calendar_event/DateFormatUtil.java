package com.velmefen.seeyou.ui.activity.reminder.calendar_event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts for the parts of a calendar RRULE.
 */
public class DateFormatUtil {

    /**
     * The UNTIL value of an RRULE: the time in UTC as yyyyMMdd'T'HHmmss'Z'.
     */
    public static String formatUntilTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }

    /**
     * The day of the month of the time, in the default time zone, e.g. "7".
     */
    public static String formatMonthDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }
}
