/*
 * Declares what a guide calendar page reads and writes: the current page index, the selected date,
 * whether a date has a record, and the base calendar.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import com.quavolix.calendar.model.DateModel;

import java.util.Calendar;

public interface GuideCalendarDataSource {
    public abstract int getCurrentIndex();

    public abstract void setSelectedDate(DateModel dateModel);

    public abstract boolean hasRecord(DateModel dateModel);

    public abstract DateModel getSelectedDate();

    public abstract Calendar getCalendar();

}
