/*
 * Formats a yyyy-MM-dd HH:mm:ss timestamp for display and drops the year when it matches the
 * current year.
 */
package com.oblatia.community.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {

    public static String formatRelativeTime(String ts) {
        try {
            if (TextUtils.isEmpty(ts)) {
                return "";
            }
            // Parsed in the default time zone and locale. Empty input gives an empty string, while
            // unparsable text falls to the catch and gives -.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(ts);

            // 使用日历来获取事件的时间信息
            Calendar eventCalendar = Calendar.getInstance();
            eventCalendar.setTime(date);

            // 格式化输出
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-M-d H:mm");
            // Month, day and hour print without leading zeros; minutes keep two digits.
            SimpleDateFormat sdfMonth = new SimpleDateFormat("M-d H:mm");
            if (eventCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                return sdfMonth.format(eventCalendar.getTime()); // 同一年
            } else {
                return sdfYear.format(eventCalendar.getTime()); // 不同年
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "-";
    }


}
