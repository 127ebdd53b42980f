/*
 * Turns timestamps and durations into display strings and dates: clock-style and Chinese-unit
 * durations, relative day labels, day bounds and various date patterns. The input units differ.
 * formatDuration, formatMonthDay, formatYear, formatDateYmd, formatWithPattern, startOfDay and
 * endOfDay take milliseconds. formatRelativeDay, formatHourMinute, formatDurationText and the two
 * secondsToHours methods take seconds. Calendar and formatting use the device's default time zone.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.annotation.SuppressLint;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    /**
     * Shared formatters. DATE_TIME_FORMAT is used by parseDateTime, and MONTH_DAY_FORMAT by
     * formatMonthDay and formatDateString. M-d prints month and day without leading zeros.
     */
    static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("M-d");
    public static String formatDuration(long duration){
        // Input is in milliseconds, and the part below one second is dropped. Example: 3725000 ms
        // is 3725 s, which gives 1 h, 1 min and 5 s, so "01:01:05". 65000 ms gives "01:05".
        duration /=1000;
        long hours = duration / 3600;
        long minutes = (duration - hours * 3600) / 60;
        long seconds = duration % 60;

        String result;
        if (hours > 0) {
            result = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            result = String.format("%02d:%02d", minutes, seconds);
        }
        return result;
    }
    public static long parseDateTime(String dateStr){
        // Blank input, or text that does not match yyyy-MM-dd HH:mm:ss, returns 0 instead of
        // throwing.
        long date = 0;
        if (!StringUtil.isBlank(dateStr)){
            try {
                date = DATE_TIME_FORMAT.parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 如果是今天或昨天，显示“今日”、“昨日”
     *      否则显示： yyyy-MM-dd
     * @param timestamp 秒
     * @return
     */
    public static String formatRelativeDay(long timestamp) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // timestamp is in seconds, so it is multiplied by 1000 to get milliseconds.
        Date date = new Date(timestamp*1000);
        Calendar postCalendar = (Calendar) Calendar.getInstance().clone();
        postCalendar.setTime(date);
        // today is cut back to local midnight so that the later one-day step lands on midnight
        // yesterday.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (CalendarUtil.isSameDay(postCalendar, today)) {
            return "今日";
        } else {
            // today now holds midnight yesterday. A time after it that is not today gets the
            // yesterday label.
            today.add(Calendar.DAY_OF_MONTH, -1);
            if (postCalendar.after(today)) {
                return "昨日";
            } else {
                return format.format(date);
            }
        }
    }

    /**
     * 格式化日期为 yyyy年MM月dd日
     * @param date
     * @return
     */
    public static String formatChineseDate(Date date) {
        // Month and day are padded to two digits.
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return format.format(date);
    }

    public static String formatMonthDay(long timestamp) {
        Date date = new Date(timestamp);
        return MONTH_DAY_FORMAT.format(date);
    }

    /**
     * Sets the time of day to 23:59:59 in the default time zone. The millisecond field keeps the
     * value it had in the input.
     */
    public static Date endOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    public static Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }


    public static String formatDurationText(long durationSeconds){
        // Converts seconds to a label in Chinese units, truncating. 0 gives "--", 45 gives "45秒",
        // 150 gives "2分钟", 3600 gives "1小时", and 5430 (90 minutes) gives "1小时30分钟".
        if(durationSeconds == 0){
            return "--";
        }
        if(durationSeconds < 60){
            return durationSeconds + "秒";
        }
        //计算到分钟
        int durationMinutes = (int) (durationSeconds / 60);
        String result;
        if(durationMinutes < 60){
            result = durationMinutes + "分钟";
        }else{
            int duration = durationMinutes / 60;
            int minutes = durationMinutes % 60;
            if(minutes == 0){
                result = ""+duration + "小时";
            }else{
                result = ""+duration + "小时" +  minutes + "分钟";
            }
        }
        return result;
    }

    public static String formatHourMinute(long durationSeconds){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // The value is read as seconds since the epoch and shown as local clock time. The result
        // therefore depends on the default time zone and is not an elapsed count of hours and
        // minutes.
        String hourMinuteStr = format.format(new Date(durationSeconds * 1000));
        return hourMinuteStr;
    }

    public static int secondsToHours(long durationSeconds) {
        // Whole hours, truncated. Anything under 60 minutes gives 0. For example, 7199 s is 119
        // min and gives 1.
        if (durationSeconds == 0) return 0;

        int minutes = (int) (durationSeconds / 60);

        //大于等于1小时
        if (minutes >= 60) {
            return minutes / 60;
        }

        return 0;
    }

    public static float secondsToHoursFloat(long durationSeconds){
        if(durationSeconds == 0){
            return 0;
        }
        // Fractional hours. For example, 5400 s is 90 min and gives 1.5. Anything under 60 minutes
        // still gives 0.
        float minutes = (float)((float)durationSeconds / 60.0);

        //大于等于1小时
        if (minutes >= 60) {
            return (float) (minutes / 60.0);
        }
        return 0;
    }


    public static Date startOfDay(long timestamp) {
        // Sets the time to 00:00:00 in the default time zone. The millisecond field keeps the
        // value it had in the input.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }


    public static String formatYear(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(new Date(timestamp));
    }

    public static String formatDateString(String dateString) {
        try {
            // parseDateTime returns 0 for a blank or unparseable string, and that 0 is formatted
            // like any other timestamp. The catch returns the input only for an exception thrown
            // after parsing.
            long timestamp = parseDateTime(dateString);
            return MONTH_DAY_FORMAT.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }
    }
    public static String formatDateYmd(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        return format.format(new Date(timestamp));
    }

    public static String formatWithPattern(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        // Makes a new formatter on each call. An invalid pattern throws IllegalArgumentException
        // from the SimpleDateFormat constructor.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

}
