/*
 * Turns epoch-millisecond timestamps and "yyyy-MM" or "yyyy-MM-dd" strings into display text and
 * simple date checks. formatDateTime picks a coarser label the further back a time lies, and every
 * branch appends a clock time from formatClockTime, which reads the system 12/24-hour setting
 * through is24HourFormat. The string helpers each build their own SimpleDateFormat and Calendar
 * per call, so no state is shared between calls. When parsing fails they return a fallback ("",
 * 30, false or the input) instead of throwing. Month arithmetic and the current month both end in
 * formatYearMonth, which gives zero-padded "yyyy-MM".
 */
package com.velmefen.seeyou.ui.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.velmefen.seeyou.chat.R;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import language.LanguageHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    /**
     * Builds a relative label for a past time, ending with the clock time formatted for the
     * device's 12/24-hour setting.
     */
    public static String formatDateTime(long time) {
        try {
            Date date = new Date(time);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // The returned array is read as the year, month and day gaps between the time and now,
            // at indexes 0, 1 and 2.
            int[] diffYMD = CalendarUtil.getAgeDifference(c, Calendar.getInstance());
            int diffYear = diffYMD[0];
            int diffMonth = diffYMD[1];
            int diffDay = diffYMD[2];
            Calendar calendar = (Calendar) Calendar.getInstance()
                                                   .clone();
            calendar.setTimeInMillis(time);
            DateFormat hourMinuteSdf = new SimpleDateFormat("HH:mm", IntlManager.Companion.getLazyInstance().getLocale());
            String timestr;
            // The branches run from the largest gap to the smallest, so the first match wins. For
            // example, a time 3 days ago in the same year skips the first two branches and gets a
            // short weekday plus the clock time, while 8 days ago gets month and day.
            if (diffYear > 0 || !isSameYear(c, Calendar.getInstance())) {//不是同一年
                timestr = String.format("%s %s", com.quavolix.intl.DateFormatUtil.Helper.formatDateLong(calendar), formatClockTime(hourMinuteSdf.format(date)));
            } else if (diffMonth > 0 || diffDay > 6) {//不是当周
                timestr = String.format("%s %s", com.quavolix.intl.DateFormatUtil.Helper.formatMonthDayLocalized(calendar), formatClockTime(hourMinuteSdf.format(date)));
            } else if (diffDay > 1) {//表示一周内
                timestr = String.format("%s %s", com.quavolix.intl.DateFormatUtil.Helper.formatWeekdayShort(calendar), formatClockTime(hourMinuteSdf.format(date)));
            } else if (diffDay == 1) {//昨天
                timestr = String.format("%s %s", DynamicLangController.getPluginString(R.string.app_common_CalendarUtil_string_118), formatClockTime(hourMinuteSdf.format(date)));
            } else {
                // Reached only when no day, month or year gap remains, so the label is just the
                // clock time.
                timestr = formatClockTime(hourMinuteSdf.format(date));
            }
            return timestr;
        } catch (Exception e) {
            e.printStackTrace();
            return "-";
        }
    }

    /**
     * Takes an "HH:mm" string, drops one leading zero, and in 12-hour mode rebuilds it with a
     * localized am/pm prefix. Example: "14:30" gives h=14, so pm and 14%12=2, giving "pm 2:30"; in
     * 24-hour mode "09:05" returns "9:05".
     */
    private static String formatClockTime(String clockTime) {
        if (StringUtils.isEmpty(clockTime)) {
            return "";
        }
        // After the check below, the flag is false only when a leading zero was stripped; 12-hour
        // output puts that zero back, so "09:05" becomes "am 09:05".
        boolean is24hf = true;
        if (clockTime.startsWith("0")) {
            clockTime = clockTime.substring(1);
            is24hf = false;
        }
        if (!is24HourFormat(AppContextHolder.getContext())) {
            String[] times = clockTime.split(":");
            if (times.length >= 2) {
                try {
                    String pmORam;
                    int h = Integer.parseInt(times[0]);
                    if (h >= 12) {
                        pmORam = DynamicLangController.getPluginString(R.string.material_timepicker_pm);
                    } else {
                        pmORam = DynamicLangController.getPluginString(R.string.material_timepicker_am);
                    }
                    // 12 is kept as 12 instead of 12%12=0, so noon prints as "pm 12:mm".
                    return String.format("%s %s%s:%s", pmORam, is24hf ? "" : "0", h == 12 ? 12 : h % 12, times[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return clockTime;
    }

    /**
     * Pads 0 to 9 with one zero, so month 3 gives "03"; values from 10 up are returned as they
     * are.
     */
    private static String padTwoDigits(int value) {
        if (value > 9) {
            return value + "";
        }
        return "0" + value;
    }

    public static String currentMonthString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return formatYearMonth(calendar);
    }

    /**
     * Returns the day number with no padding, so a date ending "-07" gives "7", or "" when parsing
     * fails.
     */
    public static String dayOfMonth(String yearMonthDay) {
        try {
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf0.parse(yearMonthDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.valueOf(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses Calendar.getActualMaximum, so a February gives 28 or 29 by year; 30 is the fallback
     * when parsing fails.
     */
    public static int maxDayOfMonth(String yearMonth) {
        try {
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM");
            Date date = sdf0.parse(yearMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * Parses the input with the caller's pattern, then formats that day as a medium-length
     * localized date.
     */
    public static String localizedDate(String yearMonthDay, String format) {
        try {
            SimpleDateFormat sdf0 = new SimpleDateFormat(format);
            Date date = sdf0.parse(yearMonthDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return com.quavolix.intl.DateFormatUtil.Helper.formatDateMedium(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses with the caller's pattern and returns only the full month name ("MMMM") in the intl
     * helper's locale.
     */
    public static String monthName(String monthDayText, String format) {
        try {
            SimpleDateFormat sdf0 = new SimpleDateFormat(format);
            Date date = sdf0.parse(monthDayText);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return com.quavolix.calendar.util.format.DateFormatUtil.getFormatter()
                    .formatWithLocale("MMMM", calendar.getTimeInMillis(), com.quavolix.intl.DateFormatUtil.Helper.getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String addMonths(String yearMonth, int offset) {
        try {
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM");
            Date date = sdf0.parse(yearMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add carries into the year, so "-11" plus 3 months gives "-02" of the next
            // year; a negative offset goes back the same way.
            calendar.add(Calendar.MONTH, offset);
            return formatYearMonth(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a parse failure the input comes back unchanged.
        return yearMonth;
    }


    private static String formatYearMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why 1 is added before padding.
        int month = calendar.get(Calendar.MONTH);
        return year + "-" + padTwoDigits(month + 1);
    }

    /**
     * 是否24h显示
     */
    public static boolean is24HourFormat(Context context) {
        boolean isFormat = true;
        // When the setting was never written the value is null, and that is treated as 12-hour.
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (timeFormat == null || !timeFormat.equals("24")) {
            isFormat = false;
        }
        return isFormat;
    }

    /**
     * The parsed date is midnight at the start of that day in the default time zone, so today
     * itself already counts as past.
     */
    public static boolean isPastDate(String yearMonthDay) {
        try {
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf0.parse(yearMonthDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return System.currentTimeMillis() >= calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isToday(long time) {
        try {
            Date date0 = new Date(time);
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String daystr = sdf.format(date);

            // Compares the two day strings in the default time zone, so it matches any time
            // between midnight and midnight of the current day.
            return TextUtils.equals(sdf0.format(date0), daystr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否同一年
     */
    public static boolean isSameYear(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) {
            return false;
        }

        try {
            int year1 = c1.get(Calendar.YEAR);
            int year2 = c2.get(Calendar.YEAR);
            return year1 == year2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
