/*
 * Static date helpers built on java.util.Calendar in the default time zone and on Joda-Time: day
 * boundaries, field arithmetic, day, month and period differences, and localized text for how far
 * a timestamp lies from today. Most differences first cut both sides to midnight, then either
 * divide a millisecond span by a day's length or build a Joda Period; most Period results go
 * through a wrapper that returns an empty Period on failure. The text methods combine
 * DynamicLangController plugin strings with UnitTextFormatter day formatting, measured against
 * CalendarController2's today.
 */
package com.quavolix.calendar.util;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so SUNDAY (1) maps to index 0. The strings are
     * resolved once, during class initialization, and a later language change does not refresh
     * them unless the array is reassigned.
     */
    public static String[] WEEKDAY_NAMES = new String[]{
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_1),
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_2),
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_3),
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_4),
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_5),
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_6),
            DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_7),
    };

    /**
     * c1 与 c2相差几天
     * @return 正数:c2在c1之后, le 0:c2在c1之前
     */
    public static int daysBetween(Calendar c1, Calendar c2) {
        // Both sides are copied to midnight first, so the time of day is ignored: c1 at 23:00 on
        // one day and c2 at 01:00 two days later give 172,800,000 ms, which is 2.
        long diff = startOfDay(c2).getTimeInMillis() - startOfDay(c1).getTimeInMillis();
        // Divides by 86,400,000 ms per day; integer division truncates toward zero, and the result
        // is negative when c2 falls before c1.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    /**
     * 获取当前时间「小时」
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
       return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前时间「分钟」
     */
    public static int getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 以android系统的时钟为准确认当前时间「LocalDateTime」
     */
    private static LocalDateTime getCurrentLocalDateTime() {
        // Copies the Calendar fields one by one, so the LocalDateTime holds the wall-clock time of
        // the default zone. MONTH gets +1 because Calendar months run 0 to 11 and Joda months run
        // 1 to 12.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millis = calendar.get(Calendar.MILLISECOND);
        LocalDateTime localDateTime = new LocalDateTime(year, month, day, hour, minute, second, millis);
        return localDateTime;
    }

    /**
     *  获取当前时间「星期几」
     */
    public static int getDayOfWeek() {
        // Returns 1 (Calendar.SUNDAY) through 7 (Calendar.SATURDAY).
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 把给的毫秒时间戳变成当天0点的秒级时间戳
     */
    public static long startOfDaySeconds(long timestampMillis) {
        // With a UTC default zone, 90,061,000 ms (one day plus 1 h 1 min 1 s) becomes midnight at
        // 86,400,000 ms, which returns 86,400.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestampMillis);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis() / 1000L;
    }

    /**
     * 是否超过两个小时
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean isOverTwoHours(long startTime, long endTime) {
        // The limit is 7,200,000 ms and the test is strict, so exactly two hours returns false, as
        // does an end before the start.
        return endTime - startTime > 2 * 60 * 60 * 1000;
    }

    /**
     * 将时间定位到当天的0点，然后日期偏移上monthOffset个月，如果是在c2之后，返回true
     */
    public static boolean isAfterAddingMonths(Calendar c1, Calendar c2, int monthOffset) {
        // startOfDay returns copies, so the callers' Calendars are not changed by the add below.
        Calendar calendar1 = startOfDay(c1);
        Calendar calendar2 = startOfDay(c2);
        // Calendar.add clamps the day of month when the target month is shorter. With c1 on the
        // 5th and c2 on the 10th of the next month, c1 moves to the 5th of that month, which is
        // not after c2, so the result is false.
        calendar1.add(Calendar.MONTH, monthOffset);
        return calendar1.getTimeInMillis() > calendar2.getTimeInMillis();
    }

    /**
     * 设置Calendar为0点的时候
     */
    public static Calendar startOfDay(Calendar c) {
        // The result is a new instance in the default time zone, whatever zone c carries; only its
        // instant is copied.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(c.getTimeInMillis());
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance;
    }

    public static Calendar toCalendar(long timeInMs) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMs);
        return instance;
    }

    private static Date addField(Date date, int calendarField, int amount) {
        // Only the Date overloads can reach this check with null; the Calendar overloads call
        // getTime() first and throw NullPointerException on a null Calendar.
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(calendarField, amount);
            return c.getTime();
        }
    }

    public static Date addDays(Calendar calendar, int amount) {
        // 5 is Calendar.DATE, so a negative amount moves back whole days and rolls month and year
        // as needed.
        return addField(calendar.getTime(), 5, amount);
    }

    public static Date addDays(Date date, int amount) {
        return addField(date, 5, amount);
    }

    public static Calendar addDaysCalendar(Calendar calendar, int amount) {
        // Same arithmetic as addDays, but it keeps and returns the fresh default-zone Calendar
        // instead of a Date.
        return addFieldCalendar(calendar.getTime(), 5, amount);
    }

    private static Calendar addFieldCalendar(Date date, int calendarField, int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(calendarField, amount);
            return c;
        }
    }

    public static Date addMonths(Calendar calendar, int amount) {
        return addField(calendar.getTime(), Calendar.MONTH, amount);
    }

    public static Date addMonths(Date date, int amount) {
        return addField(date, Calendar.MONTH, amount);
    }

    public static Date addWeeks(Calendar calendar, int amount) {
        // One week of WEEK_OF_YEAR is 7 days, so amount 2 shifts the date by 14 days.
        return addField(calendar.getTime(), Calendar.WEEK_OF_YEAR, amount);
    }

    public static Date addWeeks(Date date, int amount) {
        return addField(date, Calendar.WEEK_OF_YEAR, amount);
    }

    public static Date addYears(Calendar calendar, int amount) {
        // 1 is Calendar.YEAR; when the target month is shorter, the day of month is clamped.
        return addField(calendar.getTime(), 1, amount);
    }

    public static Date addYears(Date date, int amount) {
        return addField(date, 1, amount);
    }

    public static boolean isBefore(Calendar nestedInterval, Calendar interval) {
        // Days are counted from nestedInterval to interval at midnight, so this is true when
        // interval's date is earlier than nestedInterval's. A null interval means today.
        return periodBetween(nestedInterval, interval, PeriodType.days()).getDays() < 0;
    }

    public static boolean isAfter(Calendar nestedInterval, Calendar interval) {
        return periodBetween(nestedInterval, interval, PeriodType.days()).getDays() > 0;
    }

    public static boolean isSameOrAfter(Calendar nestedInterval, Calendar interval) {
        return periodBetween(nestedInterval, interval, PeriodType.days()).getDays() >= 0;
    }

    /**
     * 与今天相隔的文字：同一天、一个月以内按周和天、否则按年月日
     */
    public static String getIntervalText(long intervalTime) {
        // Today comes from the controller's data manager rather than the system clock; the target
        // is reduced to a LocalDate in the default zone.
        Calendar now = CalendarController2.getInstance().getCalendarDataManager().getToday();
        LocalDate today = new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(intervalTime);
        LocalDate endDay = new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // diff and days are both worked out before the same-day check; diff feeds the far branch
        // and days the near one.
        Period diff = periodBetween(PeriodType.yearMonthDay(), today, endDay);
        int days = daysBetween(now, calendar);

        if (CalendarUtil.isSameDay(now, calendar)) {
            return DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_8);
        } else {
            // True when the target is less than one month past today, past dates included. Then
            // days split into weeks and remaining days: 17 gives 2 plus the week string, then
            // formatDays(3). Negative days split with truncation, so -10 gives -1 weeks and -3
            // days.
            if (isAfterAddingMonths(now, calendar, 1)) {
                StringBuilder builder = new StringBuilder();

                String dayText2 = "";
                int days2 = days / 7;
                if (days2 != 0) {
                    dayText2 = days2 + DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_9);
                }
                builder.append(dayText2);

                UnitTextFormatter.Companion companion2 = UnitTextFormatter.Companion;
                int day3 = days % 7;
                String dayText3 = "";
                if (day3 != 0) {
                    dayText3 = companion2.formatDays(day3);
                }
                builder.append(dayText3);
                return builder.toString();
            } else {
                UnitTextFormatter.Companion companion = UnitTextFormatter.Companion;
                // Zero parts are left out: a gap of 1 year, 0 months and 3 days gives the year
                // text followed by formatDays(3).
                int year = diff.getYears();
                String yearText = "";
                if (year != 0) {
                    yearText = year + DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_11);
                }

                int month = diff.getMonths();
                String monthText = "";
                if (month != 0) {
                    monthText = month + DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_12);
                }

                int day = diff.getDays();
                String dayText = "";
                if (day != 0) {
                    dayText = companion.formatDays(day);
                }

                CharSequence charSequence = yearText + monthText + dayText;
                return charSequence.toString();
            }

        }
    }

    public static String getYearsText(long intervalTime) {
        Calendar now = CalendarController2.getInstance().getCalendarDataManager().getToday();
        LocalDate today = new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(intervalTime);
        LocalDate endDay = new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The Period is built directly, without the catching wrapper, so a failure here propagates
        // to the caller.
        Period diff = new Period(today, endDay, PeriodType.yearMonthDay());

        if (CalendarUtil.isSameDay(now, calendar)) {
            return DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_8);
        } else {
            // Text appears only on an exact future anniversary: exactly 3 years ahead gives 3 plus
            // the year string. Any leftover month or day, or a past date with negative years,
            // gives "".
            if (diff.getMonths() == 0 && diff.getDays() == 0) {
                if (diff.getYears() > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(diff.getYears()).append(DynamicLangController.getPluginString(R.string.calendar_DateUtil_string_11));
                    return builder.toString();
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * 按格式解析时间字符串为毫秒，失败返回0
     */
    public static long parseToMillis(String timeString, String format) {
        try {
            // Any failure, including a parse that throws or a null date rejected by setTime, is
            // printed and turned into 0.
            Date date = DateFormatUtil.getFormatter().parse(format, timeString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long time = calendar.getTimeInMillis();
            return time;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatTime(long dateTimeInMs, String formatString) {
        return DateFormatUtil.getFormatter().format(formatString, dateTimeInMs);
    }

    public static String formatTime(long dateTimeInMs, String formatString, Locale locale) {
        return DateFormatUtil.getFormatter().formatWithLocale(formatString, dateTimeInMs, locale);
    }

    @NotNull
    private static Period periodBetween(PeriodType periodType, org.joda.time.ReadablePartial startDay, org.joda.time.ReadablePartial endDay) {
        Period htmlPublicMethodController;
        try {
            // On any exception the result is an empty Period, so every field reads 0.
            htmlPublicMethodController = new Period(startDay, endDay, periodType);
        } catch (Exception e) {
            htmlPublicMethodController = new Period();
            e.printStackTrace();
        }
        return htmlPublicMethodController;
    }

    /**
     * 把给的long类型的时间戳变成0点时间问戳
     */
    public static long startOfDayMillis(long timestampMillis) {
        // Same truncation as startOfDaySeconds, but the millisecond value is kept.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestampMillis);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public static int monthsSince(Calendar cal) {
        // The start is cal's midnight and the end is the current moment. The months type counts
        // only whole months: a start on the 15th and now on the 14th three months later gives 2.
        LocalDateTime localDateTime1 = new LocalDateTime(
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0, 0);
        LocalDateTime htmlPublicMethodController = getCurrentLocalDateTime();
        return periodBetween(PeriodType.months(), localDateTime1, htmlPublicMethodController).getMonths();
    }


    /**
     * 计算两个时间之间相差period
     */
    public static Period periodBetween(Calendar nestedInterval, Calendar interval, PeriodType periodType) {
        // Both sides are cut to midnight, so the result holds no time parts; it is positive when
        // interval is later.
        LocalDateTime nestedDateTime = new LocalDateTime(
                nestedInterval.get(Calendar.YEAR), nestedInterval.get(Calendar.MONTH) + 1, nestedInterval.get(Calendar.DAY_OF_MONTH), 0, 0);

        Calendar cal = interval;
        // A null interval stands for the current date, which getAge relies on.
        if (cal == null) {
            cal = Calendar.getInstance();
        }

        LocalDateTime dateTime = new LocalDateTime(
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0, 0);
        return periodBetween(periodType, nestedDateTime, dateTime);
    }

    /**
     * Age in years, months and days from the birthday to today.
     */
    public static Period getAge(Calendar birthday) {
        // Counts from the birthday to today, so a future birthday yields negative fields.
        return periodBetween(birthday, null, PeriodType.yearMonthDay());
    }

    /**
     * 计算当前时间与interval 相差period
     *
     * @param interval
     * @return
     */
    public static Period periodUntilNow(Calendar interval) {
        LocalDateTime dateTime = new LocalDateTime(
                interval.get(Calendar.YEAR), interval.get(Calendar.MONTH) + 1, interval.get(Calendar.DAY_OF_MONTH), 0, 0);
        // The end keeps the current time of day, so the yearMonthDayTime result includes the hours
        // and minutes elapsed today.
        LocalDateTime calender = getCurrentLocalDateTime();
        return periodBetween(PeriodType.yearMonthDayTime(), dateTime, calender);
    }


    /**
     * 计算两个时间之间相差period
     */
    public static Period periodBetweenDateTimes(Calendar cala, Calendar calb) {
        // Both sides are at midnight, so the time fields of the yearMonthDayTime result are always
        // 0.
        LocalDateTime dateTimea = new LocalDateTime(
                cala.get(Calendar.YEAR), cala.get(Calendar.MONTH) + 1, cala.get(Calendar.DAY_OF_MONTH), 0, 0);
        LocalDateTime dateTimeb = new LocalDateTime(
                calb.get(Calendar.YEAR), calb.get(Calendar.MONTH) + 1, calb.get(Calendar.DAY_OF_MONTH), 0, 0);
        return periodBetween(PeriodType.yearMonthDayTime(), dateTimea, dateTimeb);
    }

    /**
     * 返回calendar当天是周几
     */
    public static String getWeekdayName(Calendar calendar) {
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs 1 to 7, so the index stays within the seven entries: Calendar.SUNDAY
        // reads WEEKDAY_NAMES[0].
        return WEEKDAY_NAMES[i - 1];
    }

}
