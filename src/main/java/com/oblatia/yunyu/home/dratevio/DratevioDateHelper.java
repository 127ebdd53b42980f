/*
 * Turns the due date into day indexes inside a cycle of normally 280 days, and formats an index as
 * a week-and-day label. getYcqDate supplies the due date, falling back to 30 days from now when
 * none is set. getCycleLength stretches the cycle to at most 294 days as the day count to that
 * date turns negative. getIndexOf combines both, and each call reads the clock afresh.
 */
package com.oblatia.yunyu.home.dratevio;

import androidx.annotation.WorkerThread;

import com.oblatia.yunyuhome.YunyuHomeCsiManager;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.plugin.utils.StringToolUtils;

import dates.BaseDateHelper;

import java.util.Calendar;

public class DratevioDateHelper extends BaseDateHelper {

    /**
     * 获取今天在周期内的下标
     *
     * @see #getCycleLength()
     */
    @WorkerThread
    public static int getTodayIndex() {
        return getIndexOf(null);
    }

    /**
     * 获取指定日期在周期内的下标，日期为空时取今天
     *
     * @see #getCycleLength()
     */
    @WorkerThread
    public static int getIndexOf(Calendar date) {
        // The count is measured against the due date, and the cycle length is recomputed from
        // today, not from the given date.
        int days = DateUtils.daysBetween(date == null ? Calendar.getInstance() : date, getYcqDate());
        int range = getCycleLength();
        int maxIndex = range * 4 / 2 - 1;
        // With range 280, maxIndex is 559. Days of 0 or less give 559 % 280 = 279, days 10 gives
        // 549 % 280 = 269, and days of 280 or more give 560 % 280 = 0.
        int index = days < range ? days <= 0 ? maxIndex : maxIndex - days : range * 4 / 2;
        return index % range;
    }

    /**
     * 区间范围通常280
     *
     * @return 周期长度，预产期已过时延长，最多294
     */
    @WorkerThread
    public static int getCycleLength() {
        int daysBetween = DateUtils.daysBetween(Calendar.getInstance(), getYcqDate());
        if (daysBetween >= 0) {
            return 280;
        } else if (daysBetween >= -14) {
            // daysBetween is negative here, so the overrun is added: -5 gives 285. At -14 this
            // already reaches 294, which matches the cap below.
            return 280 - daysBetween;
        } else {
            return 294;
        }
    }

    /**
     * 获取预产期日历对象，未设置时取30天后
     *
     * @return 预产期
     */
    @WorkerThread
    public static Calendar getYcqDate() {
        Calendar ycq = YunyuHomeCsiManager.getContext().getYcq();
        if (ycq == null) {
            ycq = Calendar.getInstance();
            ycq.add(Calendar.DAY_OF_YEAR, 30);
        }
        return ycq;
    }

    public static String formatWeek(int index, int range) {
        if (range == 0) {
            range = 280;
        }
        // Shifts to a 1-based day count before splitting it into weeks. Index 13 becomes 14 and
        // gives "2W", index 3 gives "0W+4D", and index 9 gives "1W+3D".
        index = index % range + 1;
        int day = index % 7;
        if (day == 0) {
            return StringToolUtils.join(index / 7, "W");
        } else if (index < 7) {
            return StringToolUtils.join("0W+", index, "D");
        } else {
            return StringToolUtils.join(index / 7, "W+", day, "D");
        }
    }
}
