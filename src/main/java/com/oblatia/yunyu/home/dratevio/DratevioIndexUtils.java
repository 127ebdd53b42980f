/*
 * Static helpers that read index values and the module manager from a DratevioHost. Each one
 * delegates to host getters, except getFirstIndex, which returns 0 without consulting the host.
 */
package com.oblatia.yunyu.home.dratevio;

import com.oblatia.yunyu.home.fw.module.ModuleManager;

import home.today.WeekCalculator;

public final class DratevioIndexUtils {
    /**
     * For a count of 3 this gives 2; with no babies it gives -1, which is not a usable index.
     */
    public static int getLastBabyIndex(DratevioHost host) {
        return host.getBabyCount() - 1;
    }

    public static int getFirstIndex(DratevioHost host) {
        return 0;
    }

    public static ModuleManager getDratevioModuleManager(DratevioHost host) {
        return host.getDratevioModuleManager();
    }

    public static int getBabyIndexLabel(DratevioHost host) {
        return WeekCalculator.INSTANCE.weekOfDate(host.getBabyIndex());
    }

    public static int getCurrentIndexLabel(DratevioHost host) {
        return WeekCalculator.INSTANCE.weekOfDate(host.getCurrentIndex());
    }

    /**
     * True only when the host's baby index and current index are the same page.
     */
    public static boolean isBabySelected(DratevioHost host) {
        return host.getBabyIndex() == host.getCurrentIndex();
    }
}
