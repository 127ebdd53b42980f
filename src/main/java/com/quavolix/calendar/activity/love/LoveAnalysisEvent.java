package com.quavolix.calendar.activity.love;

import java.util.Calendar;

/**
 * Posted when a point of the love analysis chart is tapped. eventType 1: a day was picked
 * (calendar and chartType set); 2: the selection was cleared.
 */
public class LoveAnalysisEvent {
    public int eventType;
    public Calendar calendar;
    public int chartType;

    public LoveAnalysisEvent(int eventType, Calendar calendar, int chartType) {
        this.eventType = eventType;
        this.calendar = calendar;
        this.chartType = chartType;
    }
}
