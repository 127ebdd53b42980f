package com.velmefen.seeyou.util_seeyou;

import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;

import java.util.Calendar;

/**
 * The baby's birthday as a calendar, for the home header's day counts.
 */
public class BabyCalendarHelper {

    private BabyCalendarHelper() {
    }

    /**
     * The birthday of the youngest baby; null when there is no baby.
     */
    public static Calendar getBabyCalendar() {
        BabyModel baby = BabyInfoController.getInstance().getMiniBaby();
        if (baby == null) {
            return null;
        }
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        calendar.setTimeInMillis(baby.getBirthday());
        return calendar;
    }
}
