package com.velmefen.seeyou.ui.activity.reminder.calendar_event.db;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A reminder written into the system calendar: the calendar event id, the reminder it belongs to
 * (id and type), its time and its weekday (-1 when it does not repeat weekly). The row's user is
 * userId of BaseDO; the column names are the ones CalendarEventTableHelper queries.
 */
public class CalendarEventDo extends BaseDO {

    public long eventId;
    public long reminderId;
    public Integer reminderType;
    public long timeInMillis;
    public int week;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }

    public Integer getReminderType() {
        return reminderType;
    }

    public void setReminderType(Integer reminderType) {
        this.reminderType = reminderType;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
