/*
 * Static helpers that parse date strings to epoch milliseconds and format milliseconds or a
 * Calendar back to text; a failed parse gives 0 instead of throwing.
 */
package com.velmefen.seeyou.util_seeyou;

import com.quavolix.circle.R;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String DATE_FORMAT_MONTH_DAY = "M-d";
    /**
     * 默认的日期显示
     */
    public static final String DEFAULT_DATE_TEXT = DynamicLangController.getPluginString(R.string.Seeyou_Mine_DateUtil_string_1);

    /**
     * Shared parser for the yyyy-MM-dd HH:mm:ss layout used by parseDateTimeMillis and
     * toDateString.
     */
    static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static long parseToMillis(String dateStr, String pattern) {
        try {
            // Built with the default locale, unlike the Locale.CHINA formatters; a bad pattern, a
            // null input or a parse error is caught and gives 0.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String toDateString(String dateStr) {
        try {
            // Input must match yyyy-MM-dd HH:mm:ss. Text that fails to parse gives 0, which is
            // then formatted, so dateStr comes back only when an exception reaches this catch.
            long t = parseDateTimeMillis(dateStr);
            Date main_date = new Date(t);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return format.format(main_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static long parseDateTimeMillis(String dateStr) {
        long millis = 0;
        try {
            // Empty input returns 0 without parsing; only ParseException is caught here, so other
            // exceptions reach the caller.
            if (StringUtils.isEmpty(dateStr)) {
                return millis;
            }
            millis = DATE_TIME_FORMAT.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String formatMillis(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return formatMillis(calendar.getTimeInMillis(), pattern);
    }
}
