package com.oblatia.framework.meetyouwatcher;

import android.app.Application;

import com.oblatia.framework.watcher.ActivityStackWatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lifecycle watchers by tag, on top of WatcherManager2 which dispatches the activity events. It
 * starts with an ActivityStackWatcher under "activity-stack".
 */
public class WatcherManager {
    public static final String ACTIVITY_STACK = "activity-stack";
    private static volatile WatcherManager instance;

    private final Map<String, Application.ActivityLifecycleCallbacks> watchers = new ConcurrentHashMap<>();

    private WatcherManager() {
        addWatcher(ACTIVITY_STACK, new ActivityStackWatcher());
    }

    public static WatcherManager getInstance() {
        if (instance == null) {
            synchronized (WatcherManager.class) {
                if (instance == null) {
                    instance = new WatcherManager();
                }
            }
        }
        return instance;
    }

    public boolean addWatcher(Application.ActivityLifecycleCallbacks watcher) {
        return WatcherManager2.getInstance().addWatcher(watcher);
    }

    public boolean addWatcher(String tag, Application.ActivityLifecycleCallbacks watcher) {
        watchers.put(tag, watcher);
        return addWatcher(watcher);
    }

    public Application.ActivityLifecycleCallbacks getWatcher(String tag) {
        return watchers.get(tag);
    }

    public boolean removeWatcher(Application.ActivityLifecycleCallbacks watcher) {
        watchers.values().remove(watcher);
        return WatcherManager2.getInstance().removeWatcher(watcher);
    }

    public ActivityWatcher getActivityWatcher() {
        return WatcherManager2.getInstance().getActivityWatcher();
    }

    public AppFrontBackWatcher getFrontBackWatcher() {
        return WatcherManager2.getInstance().getFrontBackWatcher();
    }
}
