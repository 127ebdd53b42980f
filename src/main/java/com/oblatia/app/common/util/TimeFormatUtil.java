/*
 * Turns millisecond timestamps and "yyyy-MM-dd HH:mm:ss" strings into display text. It produces
 * clock or "yesterday" labels, elapsed-time labels taken from string resources, and fixed-format
 * strings that are local, shifted by the zone offset, or in UTC. formatCalendar builds the fixed
 * strings and parseToMillis reads them back through the shared dateFormat, which lets the
 * string-taking methods and formatRelativeTime chain the two. The resource-based labels need
 * FrameworkApplication.getApplication() to return a live application.
 */
package com.oblatia.app.common.util;

import com.oblatia.app.common.R;
import com.oblatia.framework.base.FrameworkApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间格式格式化工具类
 */
public class TimeFormatUtil {

       /**
        * The pattern matches what formatCalendar writes, so strings built here parse back. Parsing
        * happens in the default time zone.
        */
       private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

       /**
        * 根据时间进行格式化，供UI使用
        *
        * @param time
        * @return
        */
       public static String formatSmartTime(long time) {
              Calendar timeCalendar = Calendar.getInstance();
              timeCalendar.setTimeInMillis(time);
              int timeYear = timeCalendar.get(Calendar.YEAR);
              int timeMonth = timeCalendar.get(Calendar.MONTH) + 1;
              int timeDay = timeCalendar.get(Calendar.DAY_OF_MONTH);
              int timeHour = timeCalendar.get(Calendar.HOUR_OF_DAY);
              int timeMinute = timeCalendar.get(Calendar.MINUTE);

              Calendar nowCalendar = Calendar.getInstance();
              int nowYear = nowCalendar.get(Calendar.YEAR);
              int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
              int nowDate = nowCalendar.get(Calendar.DAY_OF_MONTH);

              // Compares day-of-month only inside the same year and month. For example, with today
              // being day 15, a time on day 14 at 9:05 gives the resource prefix plus "09:05",
              // while a time on day 15 gives just "09:05".
              if (nowYear == timeYear && timeMonth == nowMonth
                            && nowDate - timeDay <= 1) {
                     if (nowDate - timeDay == 1) {
                            return FrameworkApplication.getApplication().getString(R.string.app_common_TimeFormatUtil_string_5)
                                          + padTwoDigits(timeHour) + ":" + padTwoDigits(timeMinute);
                     } else {
                            return padTwoDigits(timeHour) + ":" + padTwoDigits(timeMinute);
                     }
              }
              // In the fallback form only hour and minute are padded, so a March 7 time reads
              // year-3-7 09:05.
              return timeYear + "-" + timeMonth + "-" + timeDay + " "
                            + padTwoDigits(timeHour) + ":" + padTwoDigits(timeMinute);

       }

       /**
        * 根据时间和当前时间的差值的来进行格式化，供UI使用
        *
        * @param time
        * @return
        */
       private static String formatElapsedTime(long time) {
              Calendar timeCalendar = Calendar.getInstance();
              timeCalendar.setTimeInMillis(time);
              Calendar nowCalendar = Calendar.getInstance();
              // Integer division truncates each unit. For example, 90 minutes gives minutes 90,
              // hours 1 and days 0, so the result is "1" followed by string_2. A future time makes
              // all three values zero or negative.
              long elapsedMilliSeconds = nowCalendar.getTimeInMillis() - time;
              long elapsedMinutes = elapsedMilliSeconds / 60000;
              long elapsedHours = elapsedMilliSeconds / (60 * 60000);
              long elapsedDays = elapsedMilliSeconds / (60 * 60000 * 24);
              // Days 1 to 3 use the day count. The later branches are reached only when elapsed
              // time is under one day or the time is in the future.
              if (elapsedDays > 0 && elapsedDays < 4) {     //大于一天小于4天
                     return elapsedDays + FrameworkApplication.getApplication().getString(R.string.app_common_TimeFormatUtil_string_1);
              }
              if (elapsedDays >= 4) {     //大于等于四天
                     int timeYear = timeCalendar.get(Calendar.YEAR);
                     int timeMonth = timeCalendar.get(Calendar.MONTH) + 1;
                     int timeDay = timeCalendar.get(Calendar.DAY_OF_MONTH);
                     int timeCurYear = timeCalendar.get(Calendar.YEAR);
                     int nowYear = nowCalendar.get(Calendar.YEAR);
                     // From four days on, the date is shown without padding, and the year is
                     // included only when the calendar years differ.
                     if (timeCurYear != nowYear) {    //大于四天，并且不是同一年，显示年
                            return timeYear + "-" + timeMonth + "-" + timeDay;
                     } else {          //大于四天，并且是同一年，不显示年
                            return timeMonth + "-" + timeDay;
                     }
              } else if (elapsedHours > 0) {
                     return elapsedHours + FrameworkApplication.getApplication().getString(R.string.app_common_TimeFormatUtil_string_2);
              } else if (elapsedMinutes > 0) {
                     return elapsedMinutes + FrameworkApplication.getApplication().getString(R.string.app_common_TimeFormatUtil_string_3);
              } else {
                     // Used for anything under a minute old and for any future time.
                     return FrameworkApplication.getApplication().getString(R.string.app_common_TimeFormatUtil_string_4);
              }
       }

       /**
        * 根据时间戳进行UI格式化
        *
        * @param time 毫秒为单位
        * @return
        */
       public static String formatRelativeTime(long time) {
              // The round trip through formatTimestamp adds the raw zone offset and drops
              // milliseconds. Under UTC+8, a timestamp 10 hours old is therefore labelled as 2
              // hours old.
              long postTime = parseToMillis(formatTimestamp(time));
              return formatElapsedTime(postTime);

       }

       /**
        * 两位数前一位补位0
        *
        * @param ten
        * @return
        */
       private static String padTwoDigits(int ten) {
              // Pads only values 0 to 9, so 7 becomes "07" and 12 stays "12".
              return ten > 9 ? ten + "" : "0" + ten;
       }

       /**
        * 格式化一个calendar，为yyyy-mm-dd 24小时制格式
        *
        * @param calendar
        * @return
        */
       private static String formatCalendar(Calendar calendar) {
              int year = calendar.get(Calendar.YEAR);
              // Calendar.MONTH counts from 0, so 1 is added to print January as 01.
              int month = calendar.get(Calendar.MONTH) + 1;
              int day = calendar.get(Calendar.DAY_OF_MONTH);
              int hour = calendar.get(Calendar.HOUR_OF_DAY);
              int minute = calendar.get(Calendar.MINUTE);
              int second = calendar.get(Calendar.SECOND);
              return year + "-" + padTwoDigits(month) + "-" + padTwoDigits(day)
                            + " " + padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
                            + padTwoDigits(second);
       }

       /**
        * 根据时间戳进行格式化
        *
        * @param time 时间戳，单位毫秒
        * @return
        */
       public static String formatTimestamp(long time) {
              Calendar calendar = Calendar.getInstance();
              calendar.setTimeInMillis(time);
              // ZONE_OFFSET is the raw offset without daylight saving. The printed fields
              // therefore run one offset ahead of formatDateTime for the same input; under UTC+8
              // they read 8 hours later.
              calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.ZONE_OFFSET));
              return formatCalendar(calendar);
       }

       /**
        * 根据format进行格式化
        *
        * @param timeString
        * @return
        */
       public static String formatParsedTime(String timeString) {
              // Parses locally and then prints shifted by the raw zone offset, so the output
              // differs from the input by that offset.
              long time = parseToMillis(timeString);
              return formatTimestamp(time);
       }

       /**
        * 格式化为毫秒
        *
        * @param timeString
        * @return
        */
       public static long parseToMillis(String timeString) {
              try {
                     // Any failure, such as a null input or the wrong pattern, prints the stack
                     // trace and returns 0. Callers then receive the epoch instant.
                     Date date = dateFormat.parse(timeString);
                     Calendar calendar = Calendar.getInstance();
                     calendar.setTime(date);
                     return calendar.getTimeInMillis();
              } catch (Exception e) {
                     e.printStackTrace();
              }
              return 0;
       }

       /**
        * 根据时间戳进行格式化
        *
        * @param time 单位毫秒
        * @return
        */
       public static String formatDateTime(long time) {
              Calendar calendar = Calendar.getInstance();
              calendar.setTimeInMillis(time);
              return formatCalendar(calendar);
       }

       /**
        * UTC时间进行格式化
        */
       public static String formatUtcDateTime(long time) {
              Calendar calendar = Calendar.getInstance();
              calendar.setTimeInMillis(time);
              // Setting the zone after the millis keeps the instant and recomputes the fields in
              // UTC. Under UTC+8, a local 08:00 prints as 00:00.
              calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
              return formatCalendar(calendar);
       }

       /**
        * 将时间字符串转换为UTC日期时间的String
        */
       public static String formatUtcString(String timeString) {
              // The string is read as local time and printed as UTC. An unparsable string prints
              // the epoch.
              long time = parseToMillis(timeString);
              return formatUtcDateTime(time);
       }
}
