package com.quavolix.calendar.activity.love;

/**
 * Implemented by screens that load the pregnancy state and chart data.
 */
public interface LoveChartLoader {
    void loadStatePregnancy();

    void loadChartDatas();
}
