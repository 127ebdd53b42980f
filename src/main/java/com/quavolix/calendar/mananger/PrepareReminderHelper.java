/*
 * Works out a pregnancy-preparation date from the current PeriodManager's cycle data and keeps
 * preparation state in the param_saver SharedPreferences file. savePrepareTime stores the current
 * moment under prepare_time, and getPrepareDays counts the days since then. The home_reminder flag
 * is set by markHomeReminderShown and read by isHomeReminderOn.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.Calendar;

public class PrepareReminderHelper {

    /**
     * Shifts the next pregnancy date by the cycle duration less CalendarHelper.ovulationOffset;
     * with a duration of 28 and an offset constant of 14, that is 14 days. If that date fails the
     * check against today, it tries the first start plus one duration, then today plus the same
     * offset. Any exception, including a null period manager, gives null.
     */
    public static Calendar calculatePrepareDate() {
        try {
            PeriodManager pm = CalendarController2.getInstance().getCurrentPeriodManager();
            Calendar prepareDate = pm.getNextDateForPregnancy();
            if (prepareDate == null) return null;
            int offset = pm.getDuration() - CalendarHelper.ovulationOffset;

            prepareDate.add(Calendar.DAY_OF_YEAR, offset);

            if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), prepareDate) < 0) {
                prepareDate = pm.getFirstStart();
                if (prepareDate == null) return null;
                prepareDate.add(Calendar.DAY_OF_YEAR, pm.getDuration());
                if (CalendarHelper.daysBetweenSigned(prepareDate, Calendar.getInstance()) < 0) {
                    prepareDate.add(Calendar.DAY_OF_YEAR, offset);

                } else {
                    prepareDate = Calendar.getInstance();
                    prepareDate.add(Calendar.DAY_OF_YEAR, offset);
                }
            }
            return prepareDate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getPrepareTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("param_saver", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet.
        return sp.getLong("prepare_time", 0);
    }

    public static int getPrepareDays(Context context) {
        long prepareTime = getPrepareTime(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(prepareTime);
        // Adding 1 counts the day of saving as day 1. With no saved time, the count runs from
        // epoch time 0.
        return CalendarHelper.daysBetweenSigned(calendar, Calendar.getInstance()) + 1;
    }

    public static boolean isHomeReminderOn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("param_saver", Context.MODE_PRIVATE);
        return sp.getBoolean("home_reminder", false);
    }

    public static void markHomeReminderShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("param_saver", Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the write finishes.
        sp.edit().putBoolean("home_reminder", true).commit();
    }

    public static void savePrepareTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("param_saver", Context.MODE_PRIVATE);
        sp.edit().putLong("prepare_time", Calendar.getInstance().getTimeInMillis()).commit();
    }
}
