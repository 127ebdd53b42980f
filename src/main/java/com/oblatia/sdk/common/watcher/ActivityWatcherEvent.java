package com.oblatia.sdk.common.watcher;

/**
 * What an ActivityWatcher is told: params[0] is a WeakReference to the activity, params[1] its
 * saved state (a Bundle) where the callback has one.
 */
public class ActivityWatcherEvent {

    public Object[] params;

    public ActivityWatcherEvent(Object... params) {
        this.params = params;
    }
}
