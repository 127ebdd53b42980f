package com.oblatia.yunyu.home.dratevio;

import com.oblatia.yunyu.home.framework.HomeCardHost;
import com.oblatia.yunyu.home.fw.module.ModuleManager;
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleManager;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * Host for the Dratevio home cards. It exposes the baby, current, default, header and today indices
 * and the module managers.
 */
public interface DratevioHost extends HomeCardHost {

    @Override
    ModuleManager getModuleManager();

    DratevioModuleManager getDratevioModuleManager();

    Calendar getYcq();

    DratevioHomePage getItem(int index);

    void setCurrentIndex(int currentIndex);

    void refreshData();

    int getBabyCount();

    int getCurrentIndex();

    int getBabyIndex();

    int getDefaultIndex();

    int getHeaderIndex();

    int getTodayIndex();

    int getTabCount();

    boolean isTabSwitchable();

    /**
     * Event tag carrying one public, mutable enabled flag.
     */
    class HostState extends HomeEventTag {
        public boolean enabled;

        public HostState(boolean enabled) {
            this.enabled = enabled;
        }
    }

    interface DratevioHostListener extends CalendarListener {
        void onTabTapped(int tabIndex);

        void onTabSwitched(int index);

        void onItemBound(@NotNull DratevioHomePage item);

        void onBabyChanged(int babyIndex, int currentIndex);

        void onPageStateChanged(int state);

        int DEFAULT_VALUE = 100;
    }
}
