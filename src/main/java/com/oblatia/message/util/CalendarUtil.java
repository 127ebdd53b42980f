/*
 * Turns timestamps into display strings for messages, chats and screens, and parses date texts
 * into Date, Calendar or millis. formatMessageTime compares calendar fields through calculateAge.
 * formatChatTime, formatDisplayDate and formatTimeAgo divide the elapsed millis into minutes,
 * hours and days. The remaining public methods are thin conversions or aliases built on
 * stringToDate and the formatters.
 */
package com.oblatia.message.util;

import android.text.TextUtils;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.oblatia.sdk.core.Logger2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

    /**
     * 消息展示时间
     */
    public static String formatMessageTime(long timeInMills) {
        // "-" is returned only if an exception is thrown on the way.
        String result = "-";
        try {
            Date formatDate = new Date(timeInMills);
            Calendar sourceDay = Calendar.getInstance();
            sourceDay.setTime(new Date(timeInMills));
            Calendar targetDay = Calendar.getInstance();

            int sourceHour = sourceDay.get(Calendar.HOUR_OF_DAY);
            int sourceMinute = sourceDay.get(Calendar.MINUTE);
            int years = 0, months = 0, days = 0;

            // The difference is by calendar fields, not by elapsed time. From the 30th of a 30-day
            // month to the 1st of the next month, calculateAge moves now back to the 1st of the
            // earlier month and gives {0,0,1}, which produces the "yesterday"-style prefix.
            int[] datas = calculateAge(sourceDay, targetDay);

            years = datas[0];
            months = datas[1];
            days = datas[2];
            Logger2.debug("CalendarUtil", "convertMsgTime：" + years + "-" + months + "-" + days);
            // Covers today (days 0) and the previous calendar day (days 1). The hour is never
            // padded, so 8:05 is shown as "8:05".
            if (years <= 0 && months <= 0 && days <= 1) {
                if (days >= 1) {
                    if (sourceMinute < 10) {
                        result = DynamicLangController.getPluginString(R.string.app_common_CalendarUtil_string_118) + sourceHour + ":" + "0" + sourceMinute;
                    } else {
                        result = DynamicLangController.getPluginString(R.string.app_common_CalendarUtil_string_118) + sourceHour + ":" + sourceMinute;
                    }
                } else {
                    if (sourceMinute < 10) {
                        result = sourceHour + ":" + "0" + sourceMinute;
                    } else {
                        result = sourceHour + ":" + sourceMinute;
                    }
                }
            } else {
                // Anything older shows the full date with a 24-hour time, such as "2024-3-7
                // 09:05".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm");
                result = format.format(formatDate);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String formatChatTime(long timeInMillis) {
        // 先计算两个时间戳之间的差距先
        String result = "-";
        Calendar sourceDay = Calendar.getInstance();
        sourceDay.setTimeInMillis(timeInMillis);
        Calendar targetDay = Calendar.getInstance();
        boolean isSameYear = sourceDay.get(Calendar.YEAR) == targetDay.get(Calendar.YEAR);

        int sourceYear = sourceDay.get(Calendar.YEAR);
        int sourceMonth = sourceDay.get(Calendar.MONTH) + 1;
        int sourceDate = sourceDay.get(Calendar.DAY_OF_MONTH);
        int sourceHour = sourceDay.get(Calendar.HOUR_OF_DAY);
        int sourceMinute = sourceDay.get(Calendar.MINUTE);

        //计算两个时间的差距
        long diff =  targetDay.getTimeInMillis() - timeInMillis;
        // minutems is reused as 60,000, then 3,600,000, then 86,400,000. Each division truncates,
        // so 90 minutes gives minute 90, hour 1 and day 0, which shows "1小时前".
        long minutems = 1000 * 60;
        long minute = diff / minutems;
        minutems *= 60;
        long hour = diff / minutems;
        minutems *= 24;
        long day = diff / minutems;

        // day counts whole 24-hour blocks, not calendar days: 30 hours ago gives day 1 and "昨天". A
        // future time within the next day gives day 0 with no positive hour or minute, so it shows
        // "刚刚".
        if (day == 0) {
            if (hour > 0) {
                result = hour + "小时前";
            } else if (minute > 0) {
                result = minute + "分钟前";
            } else {
                result = "刚刚";
            }
        } else if (day == 1) {
            if (sourceMinute < 10) {
                result = "昨天" + " " + sourceHour + ":0" + sourceMinute;
            } else {
                result = "昨天" + " " + sourceHour + ":" + sourceMinute;
            }
        } else if (isSameYear) {
            if (sourceMinute < 10) {
                result = sourceMonth + "月" + sourceDate + "日" + " " + sourceHour + ":0" + sourceMinute;
            } else {
                result = sourceMonth + "月" + sourceDate + "日" + " " + sourceHour + ":" + sourceMinute;
            }
        } else {
            if (sourceMinute < 10) {
                result = sourceYear + "年" + sourceMonth + "月" + sourceDate + "日" + " " + sourceHour + ":0" + sourceMinute;
            } else {
                result = sourceYear + "年" + sourceMonth + "月" + sourceDate + "日" + " " + sourceHour + ":" + sourceMinute;
            }
        }
        return result;
    }


    /**
     * Takes "yyyy-M-d HH:mm:ss" text. Empty or unparsable text returns "".
     */
    public static String formatTimeAgo(String pStrDate) {
        try {
            if (TextUtils.isEmpty(pStrDate)) return "";

            DateFormat formatter = new SimpleDateFormat("yyyy-M-d HH:mm:ss");

            Date date = formatter.parse(pStrDate);

            Calendar source = Calendar.getInstance();
            source.setTime(date);

            // diff is measured from the time held in the formatter's own calendar, which is read
            // after the parse.
            Calendar target = formatter.getCalendar();
            Calendar nowDay = Calendar.getInstance();

            long diff = nowDay.getTimeInMillis() - target.getTimeInMillis();
            // Whole days elapsed. For example, 50 hours gives 2, which selects the "n days" string
            // with 2.
            long temp = diff / (86400 * 1000);

            if (temp > 0 && temp < 4) {
                return DynamicLangController.getPluginFormattedString(R.string.Seeyou_message_day, temp);
            }

            // Four or more days shows "M-d", or "yyyy-M-d" when the year differs from now.
            // getMonth is 0-based, hence the +1.
            if (temp >= 4) {
                if (source.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR))
                    return source.get(Calendar.YEAR) + "-" + (date.getMonth() + 1) + "-" + source.get(Calendar.DATE);

                return (date.getMonth() + 1) + "-" + source.get(Calendar.DATE);
            }

            temp = diff / (3600 * 1000);

            if (temp > 0)
                return DynamicLangController.getPluginFormattedString(R.string.Seeyou_message_hour, temp);

            temp = diff / (60 * 1000);

            if (temp > 0)
                return DynamicLangController.getPluginFormattedString(R.string.Seeyou_message_minute, temp);


            // Reached for less than one minute, and also for any future time, because diff is then
            // negative and no count is positive.
            return DynamicLangController.getPluginString(R.string.app_common_CalendarUtil_string_117);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * 显示器展示时间
     */
    public static String formatDisplayDate(long timeInMills) {
        // 先计算两个时间戳之间的差距先
        String result = "-";

        // Same elapsed-time rules as formatChatTime, but with dash-separated dates and zero-padded
        // minutes. A different year shows the date without a time.
        Calendar sourceDay = Calendar.getInstance();
        sourceDay.setTimeInMillis(timeInMills);
        Calendar targetDay = Calendar.getInstance();
        boolean isSameYear = sourceDay.get(Calendar.YEAR) == targetDay.get(Calendar.YEAR);

        int sourceYear = sourceDay.get(Calendar.YEAR);
        int sourceMonth = sourceDay.get(Calendar.MONTH) + 1;
        int sourceDate = sourceDay.get(Calendar.DAY_OF_MONTH);
        int sourceHour = sourceDay.get(Calendar.HOUR_OF_DAY);
        int sourceMinute = sourceDay.get(Calendar.MINUTE);

        //计算两个时间的差距
        long diff = targetDay.getTimeInMillis() - timeInMills;
        long minutems = 1000 * 60;
        long minute = diff / minutems;
        minutems *= 60;
        long hour = diff / minutems;
        minutems *= 24;
        long day = diff / minutems;

        if (day == 0) {
            if (hour > 0) {
                result = hour + "小时前";
            } else if (minute > 0) {
                result = minute + "分钟前";
            } else {
                result = "刚刚";
            }
        } else if (day == 1) {
            result = "昨天" + " " + sourceHour + ":" + padTwoDigits(sourceMinute);
        } else if (isSameYear) {
            result = sourceMonth + "-" + sourceDate + " " + sourceHour + ":" + padTwoDigits(sourceMinute);
        } else {
            result = sourceYear + "-" + sourceMonth + "-" + sourceDate;
        }
        return result;
    }


    /**
     * 获取2位数的字符串
     */
    private static String padTwoDigits(int num) {
        // 5 becomes "05" and 12 stays "12".
        if (num > 9) {
            return "" + num;
        } else {
            return "0" + num;
        }
    }

    /**
     * 计算两个日期相差的天数,跨年时四舍五入
     *
     * @param childbirthDay        开始日期
     * @param targetCalendarPeriod 结束日期
     */
    public static int getDaysBetween(Calendar childbirthDay, Calendar targetCalendarPeriod) {

        // A null argument is replaced by the current time.
        if (childbirthDay == null)
            childbirthDay = Calendar.getInstance();

        if (targetCalendarPeriod == null)
            targetCalendarPeriod = Calendar.getInstance();

        // Within one year the result is the day-of-year difference, and the times of day are
        // ignored.
        if (targetCalendarPeriod.get(Calendar.YEAR) == childbirthDay.get(Calendar.YEAR)) {
            return targetCalendarPeriod.get(Calendar.DAY_OF_YEAR) - childbirthDay.get(Calendar.DAY_OF_YEAR);
        }

        // Across years, a copy of the start takes the end's hour, minute and second, so only whole
        // days separate them. Rounding the float day count absorbs a remaining millisecond gap or
        // a daylight-saving hour. For example, 31 December to 1 January of the next year gives 1.
        Calendar temp = (Calendar) childbirthDay.clone();
        temp.set(Calendar.HOUR_OF_DAY, targetCalendarPeriod.get(Calendar.HOUR_OF_DAY));
        temp.set(Calendar.MINUTE, targetCalendarPeriod.get(Calendar.MINUTE));
        temp.set(Calendar.SECOND, targetCalendarPeriod.get(Calendar.SECOND));
        int days = Math.round((targetCalendarPeriod.getTimeInMillis() - temp.getTimeInMillis()) / 1000 / (float) (60 * 60 * 24));
        return days;
    }

    /**
     * 计算两个日期之间的月份差
     */
    public static int getMonthsBetween(Calendar c1, Calendar c2) {
        // Days are ignored, so the 31st of one month to the 1st of the next counts as 1. The
        // result is negative when c2 is earlier than c1.
        return 12 * (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR))
                + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
    }

    /**
     * 计算两个日期之间相差的年、月、日
     */
    public static int[] calculateAge(Calendar c1, Calendar c2) {
        // Returns {years, months, days} from c1 to c2. In some branches c2 is moved back a month
        // with add, so a Calendar the caller still uses will have changed.
        int month1 = getMonthsBetween(c1, c2);
        int dayOfMonth1 = c1.get(Calendar.DAY_OF_MONTH);
        int dayOfMonth2 = c2.get(Calendar.DAY_OF_MONTH);
        int maxDays2 = 0;
        int days2 = dayOfMonth2;
        // When the end day is smaller, the month count must lose one. Example: c1 on the 20th of
        // March and c2 on the 5th of June go back to the 5th of May (31 days), which gives days 5
        // + (31 - 20) = 16 and the result {0,2,16}.
        if (dayOfMonth1 > dayOfMonth2) {
            if (isLastDayOfMonth(c1)) {
                // Last day to last day counts as whole months. For example, 31 January to 28
                // February in a non-leap year gives {0,1,0}.
                if (!isLastDayOfMonth(c2)) {
                    c2.add(Calendar.MONTH, -1);
                    month1 = getMonthsBetween(c1, c2);
                } else {
                    month1 = getMonthsBetween(c1, c2);
                    days2 = 0;
                }
            } else {
                if (!isLastDayOfMonth(c2)) {
                    c2.add(Calendar.MONTH, -1);
                    month1 = getMonthsBetween(c1, c2);
                    maxDays2 = c2.getActualMaximum(Calendar.DAY_OF_MONTH);
                    Logger2.debugLegacy("calendar test:" + maxDays2);
                    if (maxDays2 > dayOfMonth1) {
                        days2 += (maxDays2 - dayOfMonth1);
                    }
                } else {
                    month1 = getMonthsBetween(c1, c2);
                    days2 = 0;
                }
            }
        } else {
            // The usual case: 10 March to 25 May gives {0,2,15}.
            month1 = getMonthsBetween(c1, c2);
            days2 = dayOfMonth2 - dayOfMonth1;
        }
        // A day count that reaches the length of the borrowed month becomes one more month with
        // zero days.
        if (maxDays2 != 0 && days2 >= maxDays2) {
            month1++;
            days2 = 0;
        }
        // Integer division and remainder split the month total. 14 months gives 1 year and 2
        // months, and negative totals stay negative.
        int year = month1 / 12;
        int month = month1 % 12;
        Logger2.debugLegacy("birth year:" + year + ";m:" + month + ";d:" + days2);
        return new int[]{year, month, days2};
    }

    public static boolean isLastDayOfMonth(Calendar mCalendar) {
        // getActualMaximum follows the calendar's own month and year, so 29 February in a leap
        // year counts as the last day.
        return mCalendar.get(Calendar.DAY_OF_MONTH) == mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A date text "yyyy-M-d HH:mm:ss" (or "yyyy-M-d") as a Date; null when it is empty or does
     * not parse.
     */
    public static Date stringToDate(String date) {
        if (TextUtils.isEmpty(date)) return null;
        try {
            // SimpleDateFormat's parse(String) may stop before the end of the text. A text holding
            // only a date fails this pattern and is read by the second one as local midnight.
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(date.trim());
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-M-d").parse(date.trim());
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /** The Date as a Calendar; a null date gives the current time. */
    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        return calendar;
    }

    /** A date text read as stringToDate reads it, as a Calendar; null when it does not parse. */
    public static Calendar toCalendar(String date) {
        Date parsed = stringToDate(date);
        return parsed == null ? null : dateToCalendar(parsed);
    }

    /** A date text read as stringToDate reads it, in millis; 0 when it does not parse. */
    public static long toMillis(String date) {
        Date parsed = stringToDate(date);
        return parsed == null ? 0L : parsed.getTime();
    }

    /**
     * Same result as toMillis.
     */
    public static long parseDateString(String date) {
        return toMillis(date);
    }

    /**
     * Millis of a date text; a plain number is taken as a timestamp (seconds, or millis when it
     * has 13 or more digits).
     */
    public static long parseMillis(String date) {
        if (TextUtils.isEmpty(date)) return 0L;
        String text = date.trim();
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // Ten digits are treated as seconds and multiplied by 1000, while 13 or more are
            // already millis. A digit run too long for a long throws NumberFormatException out of
            // this method.
            return text.length() >= 13 ? value : value * 1000L;
        }
        return toMillis(text);
    }

    /**
     * Same result as parseMillis.
     */
    public static long parseTimeInMillis(String date) {
        return parseMillis(date);
    }

    /** The server's date text made readable by stringToDate: trimmed, '/' and 'T' as '-' and ' '. */
    public static String normalizeDate(String date) {
        if (date == null) return "";
        // Every 'T' is replaced, not just the date-time separator.
        return date.trim().replace('/', '-').replace('T', ' ');
    }

    /** The calendar as "yyyy-MM-dd HH:mm:ss". */
    public static String formatCalendar(Calendar calendar) {
        // A null calendar becomes 0 millis, which is formatted as the epoch in the local time
        // zone.
        return formatDateTime(toTime(calendar));
    }

    public static long toTime(Calendar calendar) {
        return calendar == null ? 0L : calendar.getTimeInMillis();
    }

    /** The millis as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeInMillis));
    }

    /** Message time of a calendar, as formatMessageTime gives it; "" for null. */
    public static String formatMessageTime(Calendar calendar) {
        // The long overload builds its own Calendar, so the one passed in is not changed.
        return calendar == null ? "" : formatMessageTime(calendar.getTimeInMillis());
    }

    /** Message list time of a calendar, as formatMessageTime gives it. */
    public static String formatTime(Calendar calendar) {
        // Same as formatMessageTime(Calendar).
        return formatMessageTime(calendar);
    }

    public static String toDisplayTime(long timeInMillis) {
        // Same as formatDisplayDate.
        return formatDisplayDate(timeInMillis);
    }
}
