/*
 * Deprecated ActivityTaskWatcher subclass whose create, stop and destroy handlers only call the
 * parent, so it handles every event the same way as ActivityTaskWatcher.
 */
package com.oblatia.framework.watcher;

import com.oblatia.sdk.common.watcher.ActivityWatcherEvent;

@Deprecated
public class TaskWatcher extends ActivityTaskWatcher {

    @Override
    public void onCreate(ActivityWatcherEvent activityWatcherEvent) {
        super.onCreate(activityWatcherEvent);
    }

    @Override
    public void onDestroy(ActivityWatcherEvent activityWatcherEvent) {
        super.onDestroy(activityWatcherEvent);
    }

    @Override
    public void onStop(ActivityWatcherEvent activityWatcherEvent) {
        super.onStop(activityWatcherEvent);
    }
}
