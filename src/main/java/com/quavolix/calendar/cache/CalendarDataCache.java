/*
 * Finds cycle lengths through a chain of fallbacks. For the current cycle length it tries the JS
 * manager's value first, then the cached average, and finally the router stub's default. The
 * average cycle uses the stored new average, with the router default as its fallback.
 */
package com.quavolix.calendar.cache;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

import app.AppContextHolder;

import door.DoorStore;

/**
 * 预测数据的缓存工具类
 */
public class CalendarDataCache {

    private CalendarCacheFacade periodCache;//经期的数据
    private boolean disAvgCache;

    public static CalendarDataCache getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CalendarDataCache instance;

        static {
            instance = new CalendarDataCache();
        }
    }

    public int getCycleLength() {
        int result = 0;
        try {
            int jsCycle = CalendarJsManager.getInstance(CalendarApp.getContext()).getPeriodCircle2();
            // A positive JS value wins at once, and the cache is not read.
            if (jsCycle > 0) {
                return jsCycle;
            }
            result = periodCache.getCachedAvgPeriod();
            // The cache turns "no value" into 0, so 0 or less sends the lookup to the router
            // default.
            if (result <= 0) {
                result = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
            }
        } catch (Exception e) {
            // If anything throws, the value held in result at that moment is returned: 0 if the
            // failure came before the cache read.
            e.printStackTrace();
        }
        return result;
    }

    public int getAverageCycle() {
        int avgPeriod = periodCache.getNewAvgPeriod();
        if (avgPeriod <= 0) {
            // There is no try block here, so an exception from the router reaches the caller.
            avgPeriod = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
        }
        return avgPeriod;
    }

    public boolean isDisAvgCache() {
        return disAvgCache;
    }

    private CalendarDataCache() {
        periodCache = CalendarCacheFacade.getInstance();
        // The flag is read once when the singleton is built, so later changes to the stored status
        // are not seen.
        disAvgCache = DoorStore.getStatus(AppContextHolder.getContext(), "calendardatacache_isdisavgcache", false);
    }

}
