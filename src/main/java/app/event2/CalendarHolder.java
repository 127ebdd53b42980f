/*
 * Holds a Calendar given at construction; the getter returns that same object.
 */
package app.event2;

import java.util.Calendar;

public class CalendarHolder {

    private Calendar calendar;

    public CalendarHolder(Calendar c){
        calendar = c;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
