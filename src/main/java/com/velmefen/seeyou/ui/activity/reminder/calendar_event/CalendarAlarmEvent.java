package com.velmefen.seeyou.ui.activity.reminder.calendar_event;

/**
 * One reminder to write into the system calendar: its texts, its start and end in milliseconds
 * and its repeat rule (an RRULE or RRULE prefix; empty or null for none).
 */
public class CalendarAlarmEvent {

    private final String title;
    private final String description;
    private final String location;
    private final long startTime;
    private final long endTime;
    private final String repeatRule;

    public CalendarAlarmEvent(String title, String description, String location, long startTime,
                              long endTime, String repeatRule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatRule = repeatRule;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRepeatRule() {
        return repeatRule;
    }
}
