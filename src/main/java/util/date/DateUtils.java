/*
 * Converts between epoch milliseconds and date strings. Two methods delegate to TimeFormatUtil,
 * and two handle yyyy-MM-dd text with SimpleDateFormat and Calendar in the default time zone.
 */
package util.date;

import com.oblatia.app.common.util.TimeFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 相关时间工具类
 *
 */
public class DateUtils {

    /**
     * Pads 0 to 9 with a leading zero, so month index 2 plus one becomes 03 while 12 stays 12.
     */
    private static String formatTwoDigits(int number) {
        return number > 9 ? number + "" : "0" + number;
    }


    /**
     * 将时间字符串转成时间戳
     * @param dateTime                 时间
     * @return 时间戳
     */
    public static long toMillis(String dateTime) {
        return TimeFormatUtil.parseToMillis(dateTime);
    }


    /**
     * 将时间戳转成格式化的时间串
     *
     * @return 格式化的时间串
     */
    public static String toDateTimeString(long time) {
        return TimeFormatUtil.formatDateTime(time);
    }

    /**
     * 转换 格式为yyyy-MM-dd的时间为毫秒数
     * @param str yyyy-MM-dd
     * @return millis
     */
    public static long parseDateToMillis(String str){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Parses to local midnight of that day. A malformed or null string is caught and gives
            // 0, the same value as the epoch itself.
            Date date = format.parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    /**
     * 格式化毫秒数为yyyy-MM-dd
     * @param millis 毫秒数
     * @return yyyy-MM-dd
     */
    public static String formatDate(long millis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; the year is not padded.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day);
    }
}
