/*
 * Date helpers built on java.util.Calendar, shared through a lazily created singleton. Most day
 * comparisons first reduce each time to midnight in the default time zone with startOfDay and then
 * compare the millisecond values. Methods that take Calendar objects clone them before changing
 * any field, so the caller's objects are left unchanged. Null inputs give false, zero, or null
 * rather than an exception.
 */
package com.quavolix.calendar.util.date;

import androidx.annotation.Nullable;

import java.util.Calendar;

public class DateUtil {

    /**
     * The holder class loads only on the first getInstance call, which creates the single instance
     * at that point.
     */
    private static class InstanceHolder {
        private final static DateUtil INSTANCE = new DateUtil();
    }

    public static final DateUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @description 获取n天后的毫秒数
     */
    public long addDays(long millis, int days) {
        // Calendar.add on DATE keeps the local time of day across daylight-saving changes instead
        // of adding fixed 24-hour blocks.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(millis);
        rightNow.add(Calendar.DATE, days);
        return rightNow.getTimeInMillis();
    }

    public boolean isAfterDay(Calendar date, Calendar anotherCalendar) {
        return isAfterDayInclusive(date, anotherCalendar, false);
    }

    /**
     * Compares whole days only: for example, 00:01 on the 4th is after 23:59 on the 3rd, but two
     * times on the same day are not after each other unless otherInclusive is true.
     */
    public boolean isAfterDayInclusive(Calendar date, Calendar anotherCalendar, boolean otherInclusive) {
        boolean b = false;
        if (date != null && anotherCalendar != null) {
            if (otherInclusive) {
                return startOfDay(date.getTimeInMillis()) >= startOfDay(anotherCalendar.getTimeInMillis());
            }
            return startOfDay(date.getTimeInMillis()) > startOfDay(anotherCalendar.getTimeInMillis());
        }
        return b;
    }

    public boolean isBeforeDay(Calendar date, Calendar anotherCalendar) {
        return isBeforeDayInclusive(date, anotherCalendar, false);
    }

    /**
     * Same day-level comparison as isAfterDayInclusive with the direction reversed; otherInclusive
     * true lets the same day count as before.
     */
    public boolean isBeforeDayInclusive(Calendar date, Calendar anotherCalendar, boolean otherInclusive) {
        boolean b = false;
        if (date != null && anotherCalendar != null) {
            if (otherInclusive) {
                return startOfDay(date.getTimeInMillis()) <= startOfDay(anotherCalendar.getTimeInMillis());
            }
            return startOfDay(date.getTimeInMillis()) < startOfDay(anotherCalendar.getTimeInMillis());
        }
        return b;
    }

    /**
     * @description 计算两个日期相差天数
     */
    public int daysBetween(Calendar date, Calendar anotherDate) {
        int days = 0;
        if (date != null && anotherDate != null) {
            date = (Calendar) date.clone();
            anotherDate = (Calendar) anotherDate.clone();
            // Copying anotherDate's time of day onto the clone leaves only the whole-day
            // difference. Example: the 1st at 08:00 and the 4th at 20:00 become the 1st at 20:00
            // and the 4th at 20:00, giving 3.
            date.set(Calendar.HOUR_OF_DAY, anotherDate.get(Calendar.HOUR_OF_DAY));
            date.set(Calendar.MINUTE, anotherDate.get(Calendar.MINUTE));
            date.set(Calendar.SECOND, anotherDate.get(Calendar.SECOND));
            date.set(Calendar.MILLISECOND, anotherDate.get(Calendar.MILLISECOND));
            long time1 = date.getTimeInMillis();
            long time2 = anotherDate.getTimeInMillis();
            // A positive result means anotherDate is later. Long division by 86,400,000 ms
            // truncates toward zero.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            days = Math.round(between_days);
        }

        return days;
    }

    @Nullable
    public Calendar toCalendar(long timestamp) {
        // A timestamp of zero is treated as no date and yields null.
        if (timestamp == 0)
            return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    /**
     * Both bounds are inclusive; if start is greater than end, the result is always false.
     */
    public boolean isInRange(long start, long end, long mTimeMillis) {
        if (mTimeMillis >= start && mTimeMillis <= end)
            return true;

        return false;
    }

    /**
     * @description 判断日期是否在范围内
     */
    public boolean isDateInRange(Calendar start, Calendar end, Calendar calendar) {
        boolean b = false;
        if (start != null && end != null && calendar != null) {
            start = (Calendar) start.clone();
            end = (Calendar) end.clone();
            calendar = (Calendar) calendar.clone();

            // All three clones are set to midnight in their own time zones, so the check is by day
            // and inclusive at both ends.
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);

            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long s = start.getTimeInMillis();
            long e = end.getTimeInMillis();
            long c = calendar.getTimeInMillis();
            if (c >= s && c <= e) {
                b = true;
            }
        }
        return b;
    }

    public boolean isSameDay(long date1, long date2) {
        // Unlike isSameDate, this compares the two times by day in the default time zone.
        long day1 = startOfDay(date1);
        long day2 = startOfDay(date2);
        return day1 == day2;
    }

    /**
     * @description 判断日期是否相同
     */
    public boolean isSameDate(Calendar date, Calendar anotherDate) {
        if (date == null || anotherDate == null) {
            return false;
        }

        try {
            // Compares the fields each Calendar reports in its own time zone, so two Calendars for
            // the same instant in different zones can give different dates.
            if (date.get(Calendar.YEAR) == anotherDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) == anotherDate.get(Calendar.MONTH) && date.get(Calendar.DATE) == anotherDate.get(Calendar.DATE)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @description 转换成当天第一秒
     */
    public long startOfDay(long timestamp) {
        // Uses the default time zone, so the midnight returned depends on the device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public Calendar cloneStartOfDay(Calendar calendar) {
        Calendar startDay = null;
        if (calendar != null) {
            startDay = (Calendar) calendar.clone();
            startDay.set(Calendar.HOUR_OF_DAY, 0);
            startDay.set(Calendar.MINUTE, 0);
            startDay.set(Calendar.SECOND, 0);
            startDay.set(Calendar.MILLISECOND, 0);
        }
        return startDay;
    }

    /**
     * Null gives null, and an empty array gives a new empty array.
     */
    public long[] startOfDays(long[] timestamps) {
        long[] times = null;
        if (timestamps != null) {
            times = new long[timestamps.length];
            for (int i = 0; i < timestamps.length; i++) {
                times[i] = startOfDay(timestamps[i]);
            }
        }
        return times;
    }

    /**
     * @description 设置指定日期的时、分、秒、毫秒并返回毫秒数
     */
    public long withTime(long date, int hour, int min, int sec, int msec) {
        // Calendar is lenient by default, so out-of-range values roll over; for example, hour 25
        // becomes 01:00 on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        calendar.set(Calendar.MILLISECOND, msec);
        return calendar.getTimeInMillis();
    }
}
