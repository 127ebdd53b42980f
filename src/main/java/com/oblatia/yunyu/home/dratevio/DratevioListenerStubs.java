/*
 * Static counterparts of listener callbacks that take the listener as their first argument; every
 * one ignores all of its arguments and does nothing.
 */
package com.oblatia.yunyu.home.dratevio;

import org.jetbrains.annotations.NotNull;

public final class DratevioListenerStubs {
    public static void onTabReselected(DratevioHost.DratevioHostListener host, int index) {
    }

    public static void onItemBound(DratevioHost.DratevioHostListener host, @NotNull DratevioHomePage page) {
    }

    public static void onPageScrollDone(DratevioHost.DratevioHostListener host, int index) {
    }

    public static void onPageStateChanged(DratevioHost.DratevioHostListener host, int state) {
    }

    /**
     * Parameters are named from and to here, while the listener's own onBabyChanged names them
     * babyIndex and currentIndex.
     */
    public static void onBabyChanged(DratevioHost.DratevioHostListener host, int from, int to) {
    }
}
