package com.quavolix.calendar.event;

/**
 * Posted on the EventBus to close a screen; activityName is the simple name of the activity to
 * finish.
 */
public class FinishActivityEvent {
    public String activityName;

    public FinishActivityEvent(String activityName) {
        this.activityName = activityName;
    }
}
