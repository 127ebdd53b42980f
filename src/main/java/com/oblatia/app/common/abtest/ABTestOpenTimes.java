package com.oblatia.app.common.abtest;

/**
 * The times AbTestManager keeps, -1 when there is none yet: the first launch, the launch before
 * this one, the last launch on an earlier day, and the last life-stage switch.
 */
public class ABTestOpenTimes {

    public static Long getFirstOpenTime() {
        return AbTestManager.prefs().getLong(AbTestManager.FIRST_OPEN, -1);
    }

    public static Long getLastOpenTime() {
        return AbTestManager.prefs().getLong(AbTestManager.LAST_OPEN, -1);
    }

    public static Long getYesterdayOpenTime() {
        return AbTestManager.prefs().getLong(AbTestManager.YESTERDAY_OPEN, -1);
    }

    public static Long getSwitchModeTime() {
        return AbTestManager.prefs().getLong(AbTestManager.SWITCH_MODE, -1);
    }
}
