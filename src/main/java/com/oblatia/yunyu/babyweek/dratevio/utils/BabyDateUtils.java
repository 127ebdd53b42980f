/*
 * Static helpers for a baby's age. One formats the time since birth as text through
 * HomeBaseToMainStub, and the other turns CalendarUtil's year-and-month difference into a month
 * count.
 */
package com.oblatia.yunyu.babyweek.dratevio.utils;

import androidx.annotation.WorkerThread;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;

import java.util.Calendar;
import java.util.Date;

public class BabyDateUtils {

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private BabyDateUtils(){
        // do nothing
    }

    /**
     * 获取宝宝年龄
     *
     * @param timeInMillis 宝宝出生时间
     */
    public static String formatBabyDate(long timeInMillis) {
        // Any exception, including one from locating the stub implementation, is caught and yields
        // an empty string.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            Date babyDateTime = calendar.getTime();
            return ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class)
                    .getBabyDateStr(babyDateTime, Calendar.getInstance().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @WorkerThread
    public static int getBabyAgeInMonths(Calendar babyCalendar) {
        if (babyCalendar == null) {
            return 0;
        }
        // Index 0 is taken as whole years and index 1 as remaining months: {1, 3} gives 1 * 12 + 3
        // = 15.
        int[] yearAndMonth = CalendarUtil.getAgeDifference(babyCalendar, Calendar.getInstance());
        int years = yearAndMonth[0];
        int months = yearAndMonth[1];
        return years * 12 + months;
    }
}
