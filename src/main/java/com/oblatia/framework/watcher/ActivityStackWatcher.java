/*
 * Tracks activities through Application lifecycle callbacks. Creation pushes a weak reference onto
 * stack, destruction removes it, and each resume replaces mCurrentActivity. Weak references keep
 * the watcher from holding finished activities in memory. The methods that touch stack are
 * synchronized, so a read never sees a half-done removal.
 */
package com.oblatia.framework.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, newest last, and the one last resumed.
 */
public class ActivityStackWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Oldest first. An entry's referent may already have been collected, which getPreActivityName
     * then reports as null.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public WeakReference<Activity> getmCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * @return simple class name of the activity last resumed, or null
     */
    public String getCurrentActivityName() {
        Activity activity = mCurrentActivity.get();
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    /**
     * @return simple class name of the activity under the top one, or null
     */
    public synchronized String getPreActivityName() {
        if (stack.size() < 2) {
            return null;
        }
        // With stack [A, B, C], size 3, index 1 gives B, the activity under the top one.
        Activity activity = stack.get(stack.size() - 2).get();
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Walks from the end so that removing at i does not shift the indexes still to visit. It
        // also drops entries whose activity was already collected.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity item = stack.get(i).get();
            if (item == null || item == activity) {
                stack.remove(i);
            }
        }
        // Clears the current activity only when it is the one destroyed, so destroying a
        // background activity leaves it set.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
    }
}
