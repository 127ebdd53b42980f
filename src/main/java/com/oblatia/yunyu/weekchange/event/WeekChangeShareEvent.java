package com.oblatia.yunyu.weekchange.event;

/**
 * Asks the open week-change page to show its share dialog; type says where the request came from.
 */
public class WeekChangeShareEvent {
    public final int type;

    public WeekChangeShareEvent(int type) {
        this.type = type;
    }
}
