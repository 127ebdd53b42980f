package com.oblatia.yunyu.home.dratevio;

import com.oblatia.yunyu.home.framework.HomeCardHost;
import com.oblatia.yunyu.home.fw.module.ModuleManager;
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleManager;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * Host for the Dratevio home cards. It exposes the baby, current, default, first and today indices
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

    int getFirstIndex();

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

    /**
     * Every callback does nothing by default, so a module overrides only the ones it needs.
     */
    interface DratevioHostListener extends CalendarListener {
        default void onTabReselected(int tabIndex) {
        }

        default void onPageScrollDone(int index) {
        }

        default void onItemBound(@NotNull DratevioHomePage item) {
        }

        default void onBabyChanged(int babyIndex, int currentIndex) {
        }

        default void onBabySelected(int babyIndex) {
        }

        int DEFAULT_VALUE = 100;
    }
}
