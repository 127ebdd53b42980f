/*
 * Time helpers for a record's window, sized by TaiDongManager's interval constants.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import com.oblatia.pregnancy.data.TaiDongDO;

import java.util.Calendar;

public class TaiDongTimeUtil {

    /**
     * Computes end = start + intervalMinutes and diff = end − now. While the window is open, it
     * returns intervalSeconds minus the seconds still left, which equals seconds elapsed since the
     * start. Once the window has closed, it returns intervalSeconds. Example, 30-minute window
     * started 10 minutes ago: 1200 s left, so 1800 − 1200 = 600. A null record gives 0.
     */
    public static int getRemainingSeconds(TaiDongDO recentRecord) {
        if (recentRecord == null) {
            return 0;
        }
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        long current = calendar.getTimeInMillis();
        calendar.setTimeInMillis(recentRecord.getCalendar());
        calendar.add(Calendar.MINUTE, TaiDongManager.intervalMinutes);
        long diff = calendar.getTimeInMillis() - current;
        if (diff > 0) {
            // Integer division drops partial seconds, so 1,200,900 ms left counts as 1200 s.
            int diffSecond = (int) (diff / 1000);
            diffSecond = TaiDongManager.intervalSeconds - diffSecond;
            return diffSecond;
        } else {
            return TaiDongManager.intervalSeconds;
        }
    }

    /**
     * A value of 0 means no time is set and yields null rather than the epoch.
     */
    public static Calendar toCalendar(long calendar) {
        if (calendar == 0) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar);
        return cal;
    }
}
