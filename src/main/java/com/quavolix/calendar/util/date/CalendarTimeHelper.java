package com.quavolix.calendar.util.date;

import com.quavolix.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * Time checks for the calendar's record forms.
 */
public class CalendarTimeHelper {

    private static final CalendarTimeHelper INSTANCE = new CalendarTimeHelper();

    public static CalendarTimeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when the stored time is out of date for a form opened at {@code now}: it lies after now
     * or on another day. A form keeps a stored time only when this answers false.
     */
    public boolean checkTime(long now, long time) {
        if (time > now) {
            return true;
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(now);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time);
        return !CalendarHelper.isSameDay(a, b);
    }
}
