package com.quavolix.calendar.util.panel.event;

/**
 * Posted on the EventBus when the baby list changed; the calendar panel reloads its baby data.
 */
public class CalendarNeedRefreshBabyListEvent {
}
