package com.oblatia.sdk.common.watcher;

import android.app.Application;

/**
 * The watchers by tag, kept by the framework's WatcherManager, which dispatches the activity
 * events to them.
 */
public class WatcherManager {

    private static final WatcherManager instance = new WatcherManager();

    public static WatcherManager getInstance() {
        return instance;
    }

    public boolean addWatcher(String tag, Application.ActivityLifecycleCallbacks watcher) {
        return com.oblatia.framework.meetyouwatcher.WatcherManager.getInstance().addWatcher(tag, watcher);
    }

    public Application.ActivityLifecycleCallbacks getWatcher(String tag) {
        return com.oblatia.framework.meetyouwatcher.WatcherManager.getInstance().getWatcher(tag);
    }
}
