/*
 * Answers whether a given day falls inside any pregnancy held by the current pregnancy manager,
 * through a lazily created singleton.
 */
package com.quavolix.calendar.activity.diary.controller;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.List;
import java.util.Calendar;

public class PregnancyHelper {

    private static class InstanceHolder {

        /**
         * The holder class defers creating the instance until getInstance is first called and
         * relies on class initialization for thread safety.
         */
        static PregnancyHelper INSTANCE = new PregnancyHelper();
    }

    private PregnancyHelper() {
    }


    public static PregnancyHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 判断是否是Calendar实例在孕期内
     */
    public boolean isInPregnancy(Calendar calendar) {
        if (calendar == null)
            return false;
        // The list is fetched on every call, so the answer follows the current manager; a null
        // argument, a null list or an empty list gives false.
        List<PregnancyModel> pregnancys = CalendarController2.getInstance().getCurrentPregnancyManager()
                .getPregnancyList();
        if (pregnancys == null || pregnancys.size() == 0) {
            return false;
        }
        PregnancyModel pregnancyModel;
        for (int i = 0; i < pregnancys.size(); i++) {
            pregnancyModel = pregnancys.get(i);
            // Boundary days match by whole days, whatever the time of day. Past the start, an
            // ongoing pregnancy needs a date strictly before the end, while one with the baby out
            // uses a day count against the end.
            if (CalendarHelper.daysBetween(pregnancyModel.getCalendarStart(), calendar) == 0) {
                return true;
            }
            if (CalendarHelper.daysBetween(pregnancyModel.getCalendarEnd(), calendar) == 0) {
                return true;
            }
            if (calendar.after(pregnancyModel.getCalendarStart())) {
                if (!pregnancyModel.isBabyOut()) {
                    if (calendar.before(pregnancyModel.getCalendarEnd())) {
                        return true;
                    }
                } else {
                    if (CalendarHelper.daysBetween(pregnancyModel.getCalendarEnd(), calendar) <= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
