package com.oblatia.framework.meetyouwatcher;

/**
 * The app's activity and front/back watchers, as WatcherManager2 holds them.
 */
public class QuavolixWatcher {
    public static WatcherManager2 getInstance() {
        return WatcherManager2.getInstance();
    }
}
