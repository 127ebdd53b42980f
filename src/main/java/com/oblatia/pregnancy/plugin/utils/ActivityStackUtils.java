/*
 * Checks whether an activity is on top of the stack or directly below it, by fetching the
 * "activity-stack" watcher from WatcherManager and comparing its recorded names with the argument.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

public class ActivityStackUtils {

    /**
     * 判断当前的activity
     */
    public static boolean isCurrentActivity(Class<?> cls) {
        ActivityStackWatcher stackWatcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        String activityName = stackWatcher.getCurrentActivityName();
        // Only the class's simple name is compared, so two activities with the same simple name in
        // different packages both match.
        return cls.getSimpleName().equals(activityName);
    }

    public static boolean isPreActivity(String className) {
        ActivityStackWatcher stackWatcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        String preActivity = stackWatcher.getPreActivityName();
        // Unlike isCurrentActivity, the string is compared exactly as given, so the caller must
        // pass it in the form the watcher records.
        return className.equals(preActivity);
    }
}
