/*
 * Classifies a clock time into one of three day periods, morning, noon or evening, each with a
 * display label and begin/end times parsed from "HH:mm:ss" strings. getTimeState moves the hour,
 * minute and second of a calendar onto today's date. It tests the Morning window, then the Noon
 * window, and returns Evening for everything else, so Evening's own bounds are never consulted and
 * it covers the span across midnight. The currentIs* helpers compare the full current instant with
 * today's window edges. The build* helpers start from the current time and replace only some
 * fields.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import java.util.Calendar;
import java.util.Date;

public enum TaidongTimeState {
    Morning("早", "05:01:00", "11:59:59"),
    Noon("午", "12:00:00", "17:59:59"),
    Evening("晚", "18:00:00", "05:00:59");

    public String text;
    public int beginHour;
    public int beginMin;
    public int beginSec;
    public int endHour;
    public int endMin;
    public int endSec;

    /**
     * Splits each bound on ':' and expects three integer parts; a malformed string would throw
     * while the enum constants are being initialised.
     */
    private TaidongTimeState(String t, String b, String e) {
        text = t;
        String[] arr = b.split(":");
        beginHour = Integer.parseInt(arr[0]);
        beginMin = Integer.parseInt(arr[1]);
        beginSec = Integer.parseInt(arr[2]);
        arr = e.split(":");
        endHour = Integer.parseInt(arr[0]);
        endMin = Integer.parseInt(arr[1]);
        endSec = Integer.parseInt(arr[2]);
    }

    public static TaidongTimeState getTimeState() {
        return getTimeState(createNowCalendar());
    }

    /**
     * Clearing first has no lasting effect because setTime then fills every field; the result
     * carries the current date, time and milliseconds in the default time zone.
     */
    private static Calendar createNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(new Date());

        return calendar;
    }

    /**
     * Only the time of day of the argument is read and its date is ignored. Example: 14:30:00
     * fails the Morning test (it is after 11:59:59) and passes the Noon test (12:00:00 < 14:30:00
     * ≤ 17:59:59), giving Noon; 02:00:00 fails both and gives Evening.
     */
    public static TaidongTimeState getTimeState(Calendar calendar) {
        if (isInMorningAreaNew(calendar)) {
            return TaidongTimeState.Morning;
        } else if (isInNoonAreaNew(calendar)) {
            return TaidongTimeState.Noon;
        }
        return TaidongTimeState.Evening;
    }

    /**
     * Rebuilds the given time and both Morning bounds on today's date so they compare as plain
     * milliseconds; the begin bound is exclusive and the end bound inclusive.
     */
    public static boolean isInMorningAreaNew(Calendar calendar) {
        long cCal = buildVirtualCalendar(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)).getTimeInMillis();
        long cBCal = buildVirtualCalendar(TaidongTimeState.Morning.beginHour, TaidongTimeState.Morning.beginMin,
                TaidongTimeState.Morning.beginSec).getTimeInMillis();
        long cECal = buildVirtualCalendar(TaidongTimeState.Morning.endHour, TaidongTimeState.Morning.endMin,
                TaidongTimeState.Morning.endSec).getTimeInMillis();

        return cBCal < cCal && cCal <= cECal;
    }

    /**
     * Same comparison as the Morning check, made against the Noon bounds.
     */
    public static boolean isInNoonAreaNew(Calendar calendar) {
        long cCal = buildVirtualCalendar(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)).getTimeInMillis();
        long cBCal = buildVirtualCalendar(TaidongTimeState.Noon.beginHour, TaidongTimeState.Noon.beginMin,
                TaidongTimeState.Noon.beginSec).getTimeInMillis();
        long cECal = buildVirtualCalendar(TaidongTimeState.Noon.endHour, TaidongTimeState.Noon.endMin,
                TaidongTimeState.Noon.endSec).getTimeInMillis();

        return cBCal < cCal && cCal <= cECal;
    }

    /**
     * Defined as the complement of the other two checks rather than by Evening's bounds, matching
     * the fallback in getTimeState.
     */
    public static boolean isInEveningAreaNew(Calendar calendar) {
        return !isInNoonAreaNew(calendar) && !isInMorningAreaNew(calendar);
    }

    /**
     * True from midnight until Morning's begin time today, since both values share today's date.
     */
    public static boolean currentIsMorningBefore() {
        long cCal = createNowCalendar().getTimeInMillis();
        long cBMCal = buildTodayCalendar(TaidongTimeState.Morning.beginHour, TaidongTimeState.Morning.beginMin, TaidongTimeState.Morning.beginSec).getTimeInMillis();
        return cCal < cBMCal;
    }

    /**
     * True once the current instant passes today's Morning end, so it stays true through noon and
     * evening until midnight.
     */
    public static boolean currentIsMorningAfter() {
        long cCal = createNowCalendar().getTimeInMillis();
        long cEMCal = buildTodayCalendar(TaidongTimeState.Morning.endHour, TaidongTimeState.Morning.endMin, TaidongTimeState.Morning.endSec).getTimeInMillis();
        return cCal > cEMCal;
    }

    public static boolean currentIsNoonAfter() {
        long cCal = createNowCalendar().getTimeInMillis();
        long cENCal = buildTodayCalendar(TaidongTimeState.Noon.endHour, TaidongTimeState.Noon.endMin, TaidongTimeState.Noon.endSec).getTimeInMillis();
        return cCal > cENCal;
    }

    /**
     * Milliseconds are not set, so they keep the value taken from the current time.
     */
    public static Calendar buildTodayCalendar(int hour, int minute, int second) {
        Calendar calendar = createNowCalendar();
        calendar.set( Calendar.HOUR_OF_DAY, hour);
        calendar.set( Calendar.MINUTE, minute);
        calendar.set( Calendar.SECOND, second);

        return calendar;
    }

    /**
     * Year and month come from the current time and only the day-of-month is read from
     * baseCalendar; with the default lenient calendar a day of 0 rolls back to the last day of the
     * previous month.
     */
    public static Calendar buildBeforeDayCalendar( Calendar baseCalendar, int hour, int minute, int second) {
        Calendar calendar = createNowCalendar();
        calendar.set( Calendar.DAY_OF_MONTH, baseCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        calendar.set( Calendar.HOUR_OF_DAY, hour);
        calendar.set( Calendar.MINUTE, minute);
        calendar.set( Calendar.SECOND, second);

        return calendar;
    }

    /**
     * Mirrors buildBeforeDayCalendar with the day plus one; a day past the month's end rolls into
     * the next month.
     */
    public static Calendar buildTomorrowDayCalendar(Calendar baseCalendar, int hour, int minute, int second) {
        Calendar calendar = createNowCalendar();
        calendar.set( Calendar.DAY_OF_MONTH, baseCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        calendar.set( Calendar.HOUR_OF_DAY, hour);
        calendar.set( Calendar.MINUTE, minute);
        calendar.set( Calendar.SECOND, second);

        return calendar;
    }

    public static Calendar buildVirtualCalendar(int hour, int minute, int second) {
        Calendar calendar = createNowCalendar();
        return buildVirtualCalendar(calendar, hour, minute, second);
    }

    /**
     * Mutates and returns the calendar passed in, leaving its date and milliseconds untouched.
     */
    public static Calendar buildVirtualCalendar(Calendar calendar, int hour, int minute, int second) {
        calendar.set( Calendar.HOUR_OF_DAY, hour);
        calendar.set( Calendar.MINUTE, minute);
        calendar.set( Calendar.SECOND, second);

        return calendar;
    }
}
