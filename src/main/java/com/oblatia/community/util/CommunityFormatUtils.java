/*
 * Turns server time strings and counts into display text for community posts. Publish times go
 * through DateUtils, which parses them to epoch milliseconds and formats them back. Counts are
 * scaled to thousand, million or billion units with one floored decimal.
 */
package com.oblatia.community.util;

import android.text.TextUtils;

import com.oblatia.community.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommunityFormatUtils {
    public static final int THOUSAND = 1000;
    public static final int MILLION = 1000 * 1000;
    public static final int BILLION = 1000 * 1000 * 1000;
    public static final int MINUTE_MILLIS = 60000;
    public static final int HOUR_MILLIS = 3600000;
    public static final int DAY_MILLIS = 86400000;

    /**
     * 格式化话题 发布时间 规则
     * 不晚于当前时间：按本地化日期格式
     * 晚于当前时间：同年为MM月dd日，否则为yyyy年MM月dd日
     */
    public static String formatPublishTime(String publishTime) {
        if (isEmpty(publishTime))
            return "";
        // An exact 0 is treated as no time. Text that cannot be parsed throws from DateUtils, and
        // nothing here catches it.
        long publishTimeMill = DateUtils.parseToMillis(publishTime);
        if (publishTimeMill == 0)
            return "";
        long currTimMill = System.currentTimeMillis();
        //不晚于当前时间
        if (publishTimeMill <= currTimMill) {
            // Past or current times round-trip through DEFAULT_FORMAT text, so DateFormatUtil can
            // parse a Calendar and print it in its medium localized form.
            return DateFormatUtil.Helper.formatDateMedium(DateFormatUtil.Helper.parseCalendar(DateUtils.formatTimestamp(publishTimeMill, DateUtils.DEFAULT_FORMAT)));
        } else {
            // Future times compare calendar years in the default time zone. The same year prints
            // MM月dd日, and any other year adds the yyyy年 prefix.
            Calendar currCalendar = Calendar.getInstance();
            currCalendar.setTimeInMillis(currTimMill);
            int currYear = currCalendar.get(Calendar.YEAR);
            Calendar publishCalendar = Calendar.getInstance();
            publishCalendar.setTimeInMillis(publishTimeMill);
            int publishYear = publishCalendar.get(Calendar.YEAR);
            if (currYear == publishYear) {
                return DateUtils.formatTimestamp(publishTimeMill, "MM月dd日");
            }
            return DateUtils.formatTimestamp(publishTimeMill, "yyyy年MM月dd日");
        }
    }

    /**
     * Whole days from the publish time to now. An empty or zero time gives 0, and so does any
     * failure inside the try.
     */
    public static long daysSincePublish(String publishTime) {
        if (isEmpty(publishTime))
            return 0;

        long publishTimeMill = DateUtils.parseToMillis(publishTime);
        if (publishTimeMill == 0)
            return 0;

        // Formatting to DEFAULT_FORMAT drops the milliseconds, and both ends are parsed with that
        // pattern, so the gap is counted in whole seconds.
        String startTime = DateUtils.formatTimestamp(publishTimeMill, DateUtils.DEFAULT_FORMAT);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtils.DEFAULT_FORMAT, Locale.CHINA);

            // 如果开始时间为空，直接返回0天
            if (TextUtils.isEmpty(startTime)) {
                return 0L;
            }

            // 如果结束时间为空，使用当前时间
            String endTime = "";
            // endTime starts empty, so this branch always runs and the end is the current time.
            if (TextUtils.isEmpty(endTime)) {
                Calendar calendar = Calendar.getInstance();
                Calendar cloneCalendar = (Calendar) calendar.clone();
                Date currentTime = cloneCalendar.getTime();
                endTime = simpleDateFormat.format(currentTime);
            }

            // 将时间字符串转换为毫秒值
            long startTimeMillis = simpleDateFormat.parse(startTime).getTime();
            long endTimeMillis = simpleDateFormat.parse(endTime).getTime();

            // 创建日历对象
            Calendar startCalendar = (Calendar) Calendar.getInstance().clone();
            startCalendar.setTimeInMillis(startTimeMillis);
            Calendar endCalendar = (Calendar) Calendar.getInstance().clone();
            endCalendar.setTimeInMillis(endTimeMillis > 0 ? endTimeMillis : System.currentTimeMillis());

            // 计算时间差并转换为天数
            long diffInMillis = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
            // Integer division truncates toward zero. 47 hours gives 1 day, and a publish time 30
            // hours ahead gives -1.
            long diffInDays = diffInMillis / (1000 * 60 * 60 * 24);

            return diffInDays;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L; // 发生异常时返回默认值
        }
    }

    /**
     * Zero returns prefix unchanged, and negatives and values below 1000 print as plain digits.
     * Larger values are times ten, divided by the top threshold reached, floored, then divided by
     * ten. So 1,250 gives 1.2 plus the k unit, 1,999,999 gives 1.9 plus the m unit, and 1,000,000
     * prints 1.0.
     */
    public static String formatCount(long value, String prefix) {
        if (value == 0)
            return prefix;
        else if (value >= BILLION) {
            return (Math.floor((value * 10.0) / (BILLION * 1.0)) / 10.0) + DynamicLangController.getPluginString(R.string.community_unit_b);
        } else if (value >= MILLION) {
            return (Math.floor((value * 10.0) / (MILLION * 1.0)) / 10.0) + DynamicLangController.getPluginString(R.string.community_unit_m);
        } else if (value >= THOUSAND) {
            return (Math.floor((value * 10.0) / (THOUSAND * 1.0)) / 10.0) + DynamicLangController.getPluginString(R.string.community_unit_k);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * 是否为空
     */
    public static boolean isEmpty(String str) {
        // Only null and the zero-length string count as empty; whitespace does not.
        return str == null || str.length() == 0;
    }

    /**
     * 删除 # 前缀
     */
    public static String removeHashPrefix(String content) {
        if (!isEmpty(content)
                && content.startsWith("#")) {
            // Strips just one leading #, so ##tag becomes #tag. Null, or text without a leading #,
            // comes back as given.
            return content.replaceFirst("#", "");
        }
        return content;
    }
}
