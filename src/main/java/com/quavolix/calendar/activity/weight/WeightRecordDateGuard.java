/*
 * Lazily created singleton that decides whether a date may take a weight entry: it rejects null
 * dates and, after logging a statistics event, dates for which DateUtils.daysBetween from now is
 * positive.
 */
package com.quavolix.calendar.activity.weight;

import app.AppContextHolder;

import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;

public class WeightRecordDateGuard {

    private static class InstanceHolder {
        /**
         * The holder class defers creating the instance until the first getInstance call.
         */
        private static WeightRecordDateGuard instance = new WeightRecordDateGuard();
    }

    private WeightRecordDateGuard() {
    }

    public static WeightRecordDateGuard getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sends action 2 with words made of the caller's event name, an underscore and the formatted
     * date.
     */
    private void sendStatistics(String event, Calendar calendar) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("action", 2);
        params.put("words", event + "_" + CalendarUtil.formatCalendar(calendar));
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/yqtz_rqcw", params);
    }

    /**
     * A null date fails without an event; a positive day count from now to curDate fails and is
     * logged; any other date passes.
     */
    public boolean checkDate(Calendar curDate, String event) {
        if (curDate == null) {
            return false;
        }
        if (DateUtils.daysBetween(Calendar.getInstance(), curDate) > 0) {
            sendStatistics(event, curDate);
            return false;
        }
        return true;
    }
}
