/*
 * Wraps one CalendarModel in a public field that is set at construction and can be replaced later.
 */
package calendar.holder;

import com.quavolix.calendar.model.CalendarModel;

public class CalendarModelHolder {
    public CalendarModelHolder(CalendarModel model){
        this.model = model;
    }

    public CalendarModel model;
}
