package com.quavolix.calendar.event;

/**
 * Posted on the EventBus when records changed so that the statistics page loads again.
 */
public class StatisticsUpdateEvent {
}
