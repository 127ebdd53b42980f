/*
 * A singleton front for CalendarDataPrefs. Most calls pass straight through. The average period is
 * the exception: it is kept in memory after its first read, so repeated reads do not touch the
 * store, and a write that matches the cached value is skipped.
 */
package com.quavolix.calendar.cache;

public class CalendarCacheFacade {

    /**
     * -1 means not yet loaded; a stored value of -1 would look unloaded and be read again each
     * time.
     */
    private int cachedLastTime = -1;
    private CalendarDataPrefs store;

    private static class InstanceHolder {
        private static CalendarCacheFacade instance;

        static {
            instance = new CalendarCacheFacade();
        }
    }

    private CalendarCacheFacade() {
        store = new CalendarDataPrefs();
    }

    public static CalendarCacheFacade getInstance() {
        return CalendarCacheFacade.InstanceHolder.instance;
    }

    private synchronized void ensureLoaded() {
        if (cachedLastTime == -1) {
            cachedLastTime = store.getAvgPeriod();
        }
    }

    int getCachedAvgPeriod() {
        ensureLoaded();
        // A negative value is reported as 0, so callers only ever see 0 or a positive length.
        if (cachedLastTime < 0) {
            return 0;
        }
        return cachedLastTime;
    }

    /**
     * 获取上次经期天数
     */
    public int getLastTimeDuration() {
        return store.getLastTimeDuration();
    }


    /**
     * 新平均经期天数
     */
    public int getNewAvgDuration() {
        return store.getNewAvgDuration();
    }

    /**
     * 获取新周期平均天数
     */
    int getNewAvgPeriod() {
        int value = store.getNewAvgPeriod();
        // A negative stored value is clamped to 0, the same rule that getCachedAvgPeriod applies.
        if (value < 0) {
            value = 0;
        }
        return value;
    }


    /**
     * 上次是否智能经期
     */
    public boolean isLastTimeDurationAi() {
        return store.isLastTimeDurationAi();
    }

    public void setAvgPeriod(int avgPeriod) {
        ensureLoaded();
        // Example: if 28 is cached and 28 is set, nothing is written; setting 30 writes 30 and
        // updates the cache.
        if (cachedLastTime != avgPeriod) {
            store.setAvgPeriod(avgPeriod);
            cachedLastTime = avgPeriod;
        }
    }

    /**
     * 设置上次经期天数
     */
    public void setLastTimeDuration(int value) {
        store.setLastTimeDuration(value);
    }

    /**
     * 设置上次是否智能经期
     */
    public void setLastTimeIsDurationAi(boolean value) {
        store.setLastTimeIsDurationAi(value);
    }

    /**
     * 设置平均经期天数
     */
    public void setNewAvgDuration(int value) {
        store.setNewAvgDuration(value);
    }

    /**
     * 保存新周期平均天数
     */
    public void setNewAvgPeriod(int value) {
        store.setNewAvgPeriod(value);
    }

    /**
     * 是否初始化上次经期天数和是否智能
     */
    public synchronized void initLastTimeDurationAndAi() {
        store.initLastTimeDurationAndAi();
    }
}
