package com.quavolix.calendar.event;

/**
 * Posted on the EventBus to select the statistics page's category tab at position.
 */
public class StatisticsSelectPositionEvent {
    public int position;

    public StatisticsSelectPositionEvent(int position) {
        this.position = position;
    }
}
