package com.oblatia.framework.statistics;

/**
 * The day's app-start marks that GaIntlController keeps beside its page events: when the app was
 * last created and last brought to the foreground.
 */
public class CalendarDataManager {
    private static final CalendarDataManager INSTANCE = new CalendarDataManager();

    private long createTime;
    private long foregroundTime;

    public static CalendarDataManager getInstance() {
        return INSTANCE;
    }

    public void onAppCreate() {
        createTime = System.currentTimeMillis();
        foregroundTime = createTime;
    }

    public void onAppForeground() {
        foregroundTime = System.currentTimeMillis();
    }
}
