package com.quavolix.calendar.util;

import com.quavolix.calendar.model.DateModel;
import com.oblatia.framework.util.DateUtils;

import org.aspectj.lang.JoinPoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Day arithmetic on calendars for the period calendar. Counts go by calendar date, the time of
 * day is ignored; a range (start, end, day) holds both of its ends.
 */
public class CalendarHelper {

    /** Days from the ovulation day to the next period start. */
    public static int ovulationOffset = 14;

    /** Days of the fertile window after the ovulation day. */
    public static int windowMargin = 4;

    /** Days of the fertile window before the ovulation day. */
    public static int windowDays = 5;

    /** Whether calendar weeks start on Sunday (true) or on Monday (false). */
    public static boolean sundayFirst = true;

    /**
     * Days from c1 to c2: positive when c2 is after c1, negative when before. A null gives 0.
     */
    public static int daysBetween(Calendar c1, Calendar c2) {
        return DateUtils.daysBetween(c1, c2);
    }

    public static int daysBetweenSigned(Calendar c1, Calendar c2) {
        return daysBetween(c1, c2);
    }

    public static int dayDiff(Calendar c1, Calendar c2) {
        return daysBetween(c1, c2);
    }

    public static int daysGap(Calendar c1, Calendar c2) {
        return daysBetween(c1, c2);
    }

    public static int getDaysBetween(Calendar c1, Calendar c2) {
        return daysBetween(c1, c2);
    }

    public static int w(Calendar c1, Calendar c2) {
        return daysBetween(c1, c2);
    }

    /**
     * Positive when c1 is a later day than c2, 0 on the same day.
     */
    public static int compareDay(Calendar c1, Calendar c2) {
        return daysBetween(c2, c1);
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return DateUtils.isSameDay(c1, c2);
    }

    public static boolean isSameDate(Calendar c1, Calendar c2) {
        return isSameDay(c1, c2);
    }

    public static boolean isSameDateModel(DateModel a, DateModel b) {
        return a != null && b != null && a.year == b.year && a.month == b.month && a.day == b.day;
    }

    public static boolean isToday(Calendar calendar) {
        return isSameDay(calendar, Calendar.getInstance());
    }

    public static boolean isSameYear(Calendar c1, Calendar c2) {
        return c1 != null && c2 != null && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public static boolean isSameYearOnly(Calendar c1, Calendar c2) {
        return isSameYear(c1, c2);
    }

    public static boolean isCurrentYear(Calendar calendar) {
        return isSameYear(calendar, Calendar.getInstance());
    }

    /**
     * True when day falls from start to end, both days included. A null gives false.
     */
    public static boolean isInclusiveRange(Calendar start, Calendar end, Calendar day) {
        if (start == null || end == null || day == null) {
            return false;
        }
        return daysBetween(start, day) >= 0 && daysBetween(day, end) >= 0;
    }

    public static boolean isDayInRange(Calendar start, Calendar end, Calendar day) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean isBetween(Calendar start, Calendar end, Calendar day) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean isDayBetween(Calendar start, Calendar end, Calendar day) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean isInRange(Calendar start, Calendar end, Calendar day) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean isWithinPeriod(Calendar start, Calendar end, Calendar day) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean containsDay(Calendar start, Calendar end, Calendar day) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean isWithinDayRange(Calendar day, Calendar start, Calendar end) {
        return isInclusiveRange(start, end, day);
    }

    public static boolean isFloatInRange(float min, float max, float value) {
        return value >= min && value <= max;
    }

    /**
     * True when c1 is a later day than c2.
     */
    public static boolean isAfterDay(Calendar c1, Calendar c2) {
        return daysBetween(c2, c1) > 0;
    }

    /**
     * True when c1 is an earlier day than c2.
     */
    public static boolean isDayBefore(Calendar c1, Calendar c2) {
        return daysBetween(c1, c2) > 0;
    }

    public static boolean isAfterToday(Calendar calendar) {
        return isAfterDay(calendar, Calendar.getInstance());
    }

    public static boolean isFutureDate(Calendar calendar) {
        return isAfterToday(calendar);
    }

    public static boolean isFutureDay(Calendar calendar) {
        return isAfterToday(calendar);
    }

    public static boolean isMidnight(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0;
    }

    /**
     * A new calendar at 0:00 of the given day; the argument is left unchanged.
     */
    public static Calendar startOfDay(Calendar calendar) {
        return DateUtils.truncateToDay((Calendar) calendar.clone());
    }

    public static Calendar toDayStart(Calendar calendar) {
        return startOfDay(calendar);
    }

    public static Calendar getTomorrowStart() {
        return addDays(startOfDay(Calendar.getInstance()), 1);
    }

    /**
     * A new calendar days after calendar (before it when days is negative).
     */
    public static Calendar addDays(Calendar calendar, int days) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    public static Calendar getNextCycleDate(Calendar start, int days) {
        return addDays(start, days);
    }

    public static Calendar getCalendarAt(long millis) {
        return DateUtils.getCalendar(millis);
    }

    /**
     * month is 1-based; the time of day is 0:00.
     */
    public static Calendar buildCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /**
     * Whole calendar months from c1's month to c2's month.
     */
    public static int monthsBetween(Calendar c1, Calendar c2) {
        return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
    }

    /**
     * Day of the month of today, 1 to 31.
     */
    public static int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is 1-based; 0 is December of the year before.
     */
    public static int getDaysInMonth(int year, int month) {
        return buildCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day, 0 for Sunday to 6 for Saturday; month is 1-based.
     */
    public static int getWeekdayOfMonth(int year, int month) {
        return buildCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String formatDateIso(Calendar calendar) {
        return format("yyyy-MM-dd", calendar.getTime());
    }

    public static String formatDateOrDefault(Calendar calendar, String defaultValue) {
        return calendar == null ? defaultValue : formatDateIso(calendar);
    }

    public static String formatDateTime(Calendar calendar) {
        return format("yyyy-MM-dd HH:mm:ss", calendar.getTime());
    }

    public static String formatDateChinese(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    public static String formatLocalDate(Calendar calendar) {
        return format("yyyy.M.d", calendar.getTime());
    }

    public static String formatLocalDateAlt(Calendar calendar) {
        return format("M/d", calendar.getTime());
    }

    public static Calendar parseCalendar(String text, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text));
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain bodies of the two advised SimpleDateFormat creations that StateRunnerOne and
     * StateRunnerTwo run. The joinPoint parameter is not read.
     */
    static Object firstAroundBody(String pattern, JoinPoint joinPoint) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    static Object secondAroundBody(String pattern, JoinPoint joinPoint) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Two decimals with a dot, e.g. 52.5 gives "52.50".
     */
    public static String formatTwoDecimals(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatTwoDecimalsString(String value) {
        return formatTwoDecimals(Double.parseDouble(value));
    }

    public static String formatNumber(double value) {
        return formatTwoDecimals(value);
    }

    public static String formatWeightValue(double value) {
        return formatTwoDecimals(value);
    }

    public static String formatWeight(double value) {
        return formatTwoDecimals(value);
    }

    public static String formatWeightText(String value) {
        return formatTwoDecimalsString(value);
    }

    /**
     * A span of days with a start and an end (null while open), such as a recorded period; the
     * period list lookups below work on lists of these.
     */
    public interface PeriodSpan {
        Calendar getStartCalendar();

        Calendar getEndCalendar();
    }

    /**
     * Index of the period in the list whose span (start to end, both days held) holds the day;
     * -1 when none does or the day or list is null. A period without an end holds its start only.
     */
    public static int findPeriodIndex(Calendar day, List<? extends PeriodSpan> periods) {
        if (day == null || periods == null) {
            return -1;
        }
        for (int i = 0; i < periods.size(); i++) {
            PeriodSpan model = periods.get(i);
            if (model == null || model.getStartCalendar() == null) {
                continue;
            }
            Calendar end = model.getEndCalendar() != null ? model.getEndCalendar() : model.getStartCalendar();
            if (isInclusiveRange(model.getStartCalendar(), end, day)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the day lies in any period of the list (see findPeriodIndex). */
    public static boolean isInAnyPeriod(Calendar day, List<? extends PeriodSpan> periods) {
        return findPeriodIndex(day, periods) >= 0;
    }

    /**
     * Index of the period in the list that starts on the day; -1 when none does or the day or
     * list is null.
     */
    public static int findStartIndex(Calendar day, List<? extends PeriodSpan> periods) {
        if (day == null || periods == null) {
            return -1;
        }
        for (int i = 0; i < periods.size(); i++) {
            PeriodSpan model = periods.get(i);
            if (model != null && isSameDay(model.getStartCalendar(), day)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Where a period starting on the day goes in a newest-first list: before the first period
     * that starts earlier, or at the end.
     */
    public static int findInsertIndex(Calendar start, List<? extends PeriodSpan> periods) {
        if (periods == null) {
            return 0;
        }
        if (start == null) {
            return periods.size();
        }
        for (int i = 0; i < periods.size(); i++) {
            PeriodSpan model = periods.get(i);
            if (model != null && model.getStartCalendar() != null
                    && daysBetweenSigned(model.getStartCalendar(), start) > 0) {
                return i;
            }
        }
        return periods.size();
    }

    /**
     * Where an item dated on the day goes in an oldest-first list: before the first item dated
     * later, or at the end.
     */
    public static int getInsertIndex(Calendar day, List<? extends CalendarListSorter.CalendarProvider> items) {
        if (items == null) {
            return 0;
        }
        if (day == null) {
            return items.size();
        }
        for (int i = 0; i < items.size(); i++) {
            CalendarListSorter.CalendarProvider item = items.get(i);
            if (item != null && item.getCalendar() != null
                    && daysBetweenSigned(day, item.getCalendar()) > 0) {
                return i;
            }
        }
        return items.size();
    }

    /**
     * True when the time lies at most 24 hours before now (both in milliseconds); a time after
     * now is not within.
     */
    public static boolean isWithin24Hours(long time, long now) {
        long diff = now - time;
        return diff >= 0 && diff <= 24L * 60 * 60 * 1000;
    }
}
