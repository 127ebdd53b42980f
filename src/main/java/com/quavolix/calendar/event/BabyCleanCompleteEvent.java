package com.quavolix.calendar.event;

/**
 * Posted on the EventBus once the local baby data has been cleaned.
 */
public class BabyCleanCompleteEvent {
}
