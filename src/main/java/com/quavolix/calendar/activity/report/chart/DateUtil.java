package com.quavolix.calendar.activity.report.chart;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the first entry is Sunday. The strings are
     * read once, when the class loads.
     */
    public static String[] WEEKDAY_NAMES = new String[]{DynamicLangController.getString(R.string.calendar_DateUtil_string_1),
            DynamicLangController.getString(R.string.calendar_DateUtil_string_2),
            DynamicLangController.getString(R.string.calendar_DateUtil_string_3),
            DynamicLangController.getString(R.string.calendar_DateUtil_string_4),
            DynamicLangController.getString(R.string.calendar_DateUtil_string_5),
            DynamicLangController.getString(R.string.calendar_DateUtil_string_6),
            DynamicLangController.getString(R.string.calendar_DateUtil_string_7)};

    /**
     * Works on a fresh Calendar, so the given date is never changed. A null date throws
     * IllegalArgumentException.
     */
    private static Date addToDate(Date date, int unit, int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(unit, amount);
        return cal.getTime();
    }

    /**
     * @param c    The date to add days to
     * @param days The number of days
     * @return The new date with days added
     */
    public static Date addDays(Calendar c, int days) {
        // c.getTime() runs first, so a null Calendar throws NullPointerException before the
        // argument check.
        return addToDate(c.getTime(), Calendar.DAY_OF_MONTH, days);
    }

    /**
     * @param date Base date to add days to
     * @param days The number of days to add
     * @return Base date with days added
     */
    public static Date addDays(Date date, int days) {
        return addToDate(date, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * Returns a new Calendar in the default time zone; the argument is left unchanged.
     */
    public static Calendar addDaysToCalendar(Calendar date, int days) {
        return addToCalendar(date.getTime(), Calendar.DAY_OF_MONTH, days);
    }
    /**
     * 在日历上增加
     * @param date
     * @param calendarField
     * @param amount
     * @return
     */
    private static Calendar addToCalendar(final Date date, final int calendarField, final int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, amount);
        return c;
    }
    /**
     * @param c      Base calendar to add months to
     * @param months Number of months to add
     * @return Date with months added
     */
    public static Date addMonths(Calendar c, int months) {
        return addToDate(c.getTime(), Calendar.MONTH, months);
    }

    /**
     * @param date   Date to add months to
     * @param months Number of months to add
     * @return date with months added
     */
    public static Date addMonths(Date date, int months) {
        return addToDate(date, Calendar.MONTH, months);
    }

    /**
     * @param c     Calendar to add weeks to
     * @param weeks Number of weeks to add
     * @return Date with weeks added
     */
    public static Date addWeeks(Calendar c, int weeks) {
        return addToDate(c.getTime(), Calendar.WEEK_OF_YEAR, weeks);
    }

    /**
     * @param date  Date to add weeks to
     * @param weeks Number of weeks to add
     * @return date with weeks added
     */
    public static Date addWeeks(Date date, int weeks) {
        return addToDate(date, Calendar.WEEK_OF_YEAR, weeks);
    }

    /**
     * @param c     Calendar to add years to
     * @param years Number of years to add
     * @return Date with years added
     */
    public static Date addYears(Calendar c, int years) {
        return addToDate(c.getTime(), Calendar.YEAR, years);
    }

    /**
     * @param date  Date to add years to
     * @param years Number of years to add
     * @return Date with years added
     */
    public static Date addYears(Date date, int years) {
        return addToDate(date, Calendar.YEAR, years);
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indices 0 to 6.
     */
    public static String getWeekdayName(Calendar c) {
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        return WEEKDAY_NAMES[weekday - 1];
    }

    /**
     * Both ends are cut to midnight, then divided by 86400000 ms, which is one day. Division
     * truncates toward zero, so 47 hours across a clock change gives 1. If end is before start,
     * the count is negative.
     */
    public static int daysBetween(Calendar mStartCalendar, Calendar mEndCalendar) {
        final Calendar endCalendar = startOfDay(mEndCalendar);
        final Calendar startCalendar = startOfDay(mStartCalendar);
        final long endTimeInMs = endCalendar.getTimeInMillis();
        final long startTimeInMs = startCalendar.getTimeInMillis();
        Long day = (endTimeInMs - startTimeInMs) / 86400000L;
        return day.intValue();
    }

    /**
     * Returns a copy set to midnight in the default time zone; c itself is unchanged.
     */
    public static Calendar startOfDay(Calendar c) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(c.getTimeInMillis());
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * 获取当前时
     *
     * @return
     */
    public static int getCurrentHour() {
        Calendar mCalendarInstance = Calendar.getInstance();
        return mCalendarInstance.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前分
     *
     * @return
     */
    public static int getCurrentMinute() {
        Calendar mCalendarInstance = Calendar.getInstance();
        return mCalendarInstance.get(Calendar.MINUTE);
    }

    /**
     * 获取当前周几
     *
     * @return 1:周日～7：周六
     */
    public static int getCurrentDayOfWeek() {
        Calendar mCalendarInstance = Calendar.getInstance();
        return mCalendarInstance.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 指定毫秒转换为当天开始的时间 秒
     *
     * @return
     */
    public static long toDayStartSeconds(long millis) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(millis);

        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        return mCalendar.getTimeInMillis() / 1000;
    }

    /**
     * True when the first day plus the given months falls strictly after the second day; times of
     * day are ignored. Adding months clamps the day, so a 31st lands on the last day of a shorter
     * month.
     */
    public static boolean isAfterMonths(Calendar mCalendar1, Calendar mCalendar2, int months) {
        Calendar mmCalendar1 = startOfDay(mCalendar1);
        Calendar mmCalendar2 = startOfDay(mCalendar2);
        mmCalendar1.add(Calendar.MONTH, months);
        return mmCalendar1.getTimeInMillis() > mmCalendar2.getTimeInMillis();
    }
}
