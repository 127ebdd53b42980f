/*
 * Counts the open activities by walking the activity watcher's soft references and counting only
 * the activities that are still reachable and not finishing. A null list counts as zero.
 */
package com.oblatia.framework.common;

import android.app.Activity;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * How many of the app's activities are open now, as the activity watcher records them.
 */
public class ActivityCounter {

    public static int getCount() {
        List<SoftReference<Activity>> refs = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
        if (refs == null) {
            return 0;
        }
        int count = 0;
        // Loops over a copy of the list, so a change the watcher makes to its own list cannot
        // disturb this loop. A null reference, or one whose activity has been collected, counts as
        // closed.
        for (SoftReference<Activity> ref : new ArrayList<>(refs)) {
            Activity activity = ref == null ? null : ref.get();
            if (activity != null && !activity.isFinishing()) {
                count++;
            }
        }
        return count;
    }
}
