package com.quavolix.calendar.activity.love;

/**
 * Implemented by screens that load the pregnancy state and chart data, under tabs titled by
 * getTabTitle.
 */
public interface LoveChartLoader {
    String[] getTabTitle();

    void loadStatePregnancy();

    void loadChartDatas();
}
