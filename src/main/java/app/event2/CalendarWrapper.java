/*
 * Holds one Calendar reference; its getter returns the same mutable object.
 */
package app.event2;

import java.util.Calendar;

public class CalendarWrapper {
    private Calendar calendar;

    public CalendarWrapper(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
