/*
 * Wraps a Calendar, passed through CalendarHelper.startOfDay, so it can serve as a hash key; a
 * null argument falls back to the current time.
 */
package com.quavolix.calendar.db.trace;

import com.quavolix.calendar.util.CalendarHelper;

import java.util.Calendar;

public class DateKey {

    private Calendar date;

    public DateKey(Calendar date) {
        this.date = CalendarHelper.startOfDay(date == null ? Calendar.getInstance() : date);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateKey dateKey = (DateKey) o;

        return date != null ? date.equals(dateKey.date) : dateKey.date == null;

    }

    @Override public int hashCode() {
        // The cast keeps only the low 32 bits of the millisecond time. Equal keys share that time,
        // so their hashes always agree.
        return date != null ? (int) date.getTimeInMillis() : 0;
    }
}
