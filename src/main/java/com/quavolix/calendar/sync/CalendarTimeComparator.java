/*
 * Compares two Calendar values by passing their millisecond times to DateUtils.daysBetweenMillis
 * and negating the result. A null argument counts as time 0.
 */
package com.quavolix.calendar.sync;

import com.oblatia.framework.util.DateUtils;

import java.util.Calendar;
import java.util.Comparator;

/**
 * 日历时间比较器--降序排序
 */
public class CalendarTimeComparator implements Comparator<Calendar> {

    @Override
    public int compare(Calendar lhs, Calendar rhs) {
        long time1 = lhs != null ? lhs.getTimeInMillis() : 0;
        long time2 = rhs != null ? rhs.getTimeInMillis() : 0;
        int day = DateUtils.daysBetweenMillis(time1, time2);
        return -day;
    }
}
