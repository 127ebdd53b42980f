/*
 * Logs activities entering and leaving the foreground once registered as lifecycle callbacks:
 * onActivityResumed logs the class name with its page type, and onActivityPaused logs the name
 * alone. Both first ask UIPageWatcherController whether that class name is ignored.
 */
package com.oblatia.framework.ui.watch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblatia.sdk.core.Logger2;

/**
 * Logs each page that comes to the front and leaves it, with its type (UIPageWatcherController:
 * 1 native, 2 web, 3 React), but not the pages that UIPageWatcherController ignores.
 */
public class UIPageWatcher implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "UIPageWatcher";

    @Override
    public void onActivityResumed(Activity activity) {
        // The fully qualified class name is what the ignore list is matched against and what the
        // log shows.
        String name = activity.getClass().getName();
        if (!UIPageWatcherController.INSTANCE.isInIgnorePage(name)) {
            Logger2.info(TAG, "page in: " + name + " type " + UIPageWatcherController.INSTANCE.getPageType(activity));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getName();
        if (!UIPageWatcherController.INSTANCE.isInIgnorePage(name)) {
            Logger2.info(TAG, "page out: " + name);
        }
    }

    /**
     * The remaining callbacks stay empty, but the interface declares them without defaults, so
     * each must still be implemented.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
