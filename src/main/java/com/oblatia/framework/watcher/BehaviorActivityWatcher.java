/*
 * Deprecated static helpers that forward to WatcherManager2's front-back watcher: isAppBg returns
 * its background flag, isUIVisble returns the negation of that same flag, and setIsSkipBg does
 * nothing.
 */
package com.oblatia.framework.watcher;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;

/**
 * 判断UI是否显示
 *
 */
@Deprecated
public class BehaviorActivityWatcher extends ActivityStackWatcher {
    private static final String TAG = "BehaviorActivityWatcher";

    /**
     * 是否处于后台，即界面是否不显示
     */
    @Deprecated
    public static boolean isAppBg() {
        return WatcherManager2.getInstance().getFrontBackWatcher().isAppInBackground();
    }

    /**
     * 是否界面显示
     */
    @Deprecated
    public static boolean isUIVisble() {
        return !WatcherManager2.getInstance().getFrontBackWatcher().isAppInBackground();
    }


    /**
     * The body is empty, so calling this changes no state; skip-background control is set through
     * BehaviorActivityWatcherController.setSkipBackground.
     */
    @Deprecated
    public static void setIsSkipBg() {
    }

}
