package com.oblatia.app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. Dates travel as "yyyy-M-d HH:mm:ss" text; a text that does not
 * parse gives 0 millis or a null date.
 */
public class CalendarUtil {
    public static final String DATE_TIME_PATTERN = "yyyy-M-d HH:mm:ss";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M.d", Locale.getDefault());

    public static String formatDate(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /** The calendar's day as "yyyy-M-d" (no time), the date form that toMillis also reads. */
    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(calendar.getTime());
    }

    /** A date text read as toMillis reads it, written again as "yyyy-M-d HH:mm:ss". */
    public static String formatDate(String date) {
        return formatDate(toMillis(date));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(String date) {
        return formatTime(toMillis(date));
    }

    /**
     * A timestamp text (seconds, or milliseconds when it has 13 or more digits) written in the
     * given pattern; a text that is no number is read as a date text, as toMillis reads it.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        long millis;
        try {
            long value = Long.parseLong(timestamp.trim());
            millis = value < 1000000000000L ? value * 1000L : value;
        } catch (Exception e) {
            millis = toMillis(timestamp);
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static long toDateValue(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String date) {
        return parseDate(date, DATE_TIME_PATTERN);
    }

    public static long toMillis(Date date) {
        return date == null ? 0L : date.getTime();
    }

    /** Accepts "yyyy-M-d HH:mm:ss" or "yyyy-M-d". */
    public static long toMillis(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            parsed = parseDate(date, "yyyy-M-d");
        }
        return toMillis(parsed);
    }

    /** The date of a "yyyy-M-d HH:mm:ss" or "yyyy-M-d" text; null when it does not parse. */
    public static Calendar parseCalendar(String date) {
        long millis = toMillis(date);
        if (millis == 0L) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static long toTimeMillis(String date) {
        return toMillis(date);
    }

    /**
     * Whole years, months and days from start to end, end not before start: {years, months,
     * days}. A start day missing from the end month counts from that month's last day.
     */
    public static int[] getAgeDifference(Calendar start, Calendar end) {
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        Calendar probe = (Calendar) start.clone();
        probe.add(Calendar.MONTH, months);
        if (probe.after(end)) {
            months--;
            probe = (Calendar) start.clone();
            probe.add(Calendar.MONTH, months);
        }
        // One hour of slack keeps a daylight-saving day from counting as one day less.
        int days = (int) ((end.getTimeInMillis() - probe.getTimeInMillis() + 3600000L) / 86400000L);
        return new int[]{months / 12, months % 12, days};
    }

    /**
     * The age of a baby born on birthday ("yyyy/M/d"), as getBabyAge gives it; "-1" when the
     * birthday is still to come (or does not parse), so there is no age yet.
     */
    public static String getAgeInfo(String birthday) {
        Date born = parseDate(birthday, "yyyy/M/d");
        if (born == null || born.getTime() > System.currentTimeMillis()) {
            return "-1";
        }
        return getBabyAge(new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(born));
    }

    /** The age of a baby born on birthday ("yyyy-M-d"), as "1岁2个月3天" without the zero parts. */
    public static String getBabyAge(String birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(toMillis(birthday));
        int[] age = getAgeDifference(born, Calendar.getInstance());
        StringBuilder text = new StringBuilder();
        if (age[0] > 0) {
            text.append(age[0]).append("岁");
        }
        if (age[1] > 0) {
            text.append(age[1]).append("个月");
        }
        if (age[2] > 0 || text.length() == 0) {
            text.append(age[2]).append("天");
        }
        return text.toString();
    }
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /** The day of the week of calendar as one Chinese character, "日" for Sunday. */
    public static String getWeekDay(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekdayOfDate(Calendar calendar) {
        return getWeekDay(calendar);
    }

    private static Calendar birthCalendar(String birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(toMillis(birthday));
        return born;
    }

    /** Whole days from birthday ("yyyy-M-d") to today; the birthday itself is day 0. */
    public static int getBabyDays(String birthday) {
        Calendar born = birthCalendar(birthday);
        return (int) ((Calendar.getInstance().getTimeInMillis() - born.getTimeInMillis() + 3600000L) / 86400000L);
    }

    /** Whole days from a "yyyy/M/d" date to today; the date itself is day 0. Throws when the text does not parse. */
    public static long getDaysFromDate(String date) throws ParseException {
        Date day = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).parse(date);
        return (Calendar.getInstance().getTimeInMillis() - day.getTime() + 3600000L) / 86400000L;
    }

    public static int getBabyAgeDays(String birthday) {
        return getBabyDays(birthday);
    }

    /** Whole months from birthday to today. */
    public static int getBabyMonths(String birthday) {
        int[] age = getAgeDifference(birthCalendar(birthday), Calendar.getInstance());
        return age[0] * 12 + age[1];
    }

    /** Whole years from birthday to today. */
    public static int getBabyStage(String birthday) {
        return getAgeDifference(birthCalendar(birthday), Calendar.getInstance())[0];
    }

    /** The baby's age as getBabyAge gives it, for the tips' status line. */
    public static String getBabyStatus(String birthday) {
        return getBabyAge(birthday);
    }

    /** "出生第N天", counting the birthday as the first day. */
    public static String getBabyDayText(String birthday) {
        return "出生第" + (getBabyDays(birthday) + 1) + "天";
    }

    /** The age text for a baby months months old: the months alone under a year, else getBabyAge. */
    public static String getBabyPeriodText(String birthday, int months) {
        return months < 12 ? months + "个月" : getBabyAge(birthday);
    }

    /** The age text for a baby years years old: getBabyAge. */
    public static String getBabyStageText(String birthday, int years) {
        return getBabyAge(birthday);
    }

    /** The age text for a baby days days old: the days alone under a month, else getBabyAge. */
    public static String getBabyDaysText(String birthday, int days) {
        return getBabyMonths(birthday) < 1 ? days + "天" : getBabyAge(birthday);
    }

    public static String getBabyAgeText(String birthday, int days) {
        return getBabyDaysText(birthday, days);
    }

    /**
     * The lunar month of a Gregorian date (month 1-based), as "M/" ("leap M/" in a leap month);
     * getLunarDay gives the day that follows it.
     */
    public String getLunarMonthDay(int year, int month, int day) {
        android.icu.util.ChineseCalendar lunar = toLunar(year, month, day);
        String leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "leap " : "";
        return leap + (lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1) + "/";
    }

    /**
     * The lunar day of month of a Gregorian date (month 1-based).
     */
    public String getLunarDay(int year, int month, int day) {
        return String.valueOf(toLunar(year, month, day).get(android.icu.util.ChineseCalendar.DAY_OF_MONTH));
    }

    private static android.icu.util.ChineseCalendar toLunar(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        return new android.icu.util.ChineseCalendar(date.getTime());
    }
}
