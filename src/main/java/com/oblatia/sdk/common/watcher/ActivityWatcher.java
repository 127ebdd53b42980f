/*
 * Adapts Application.ActivityLifecycleCallbacks to the watcher hooks. Each platform callback wraps
 * its activity in a WeakReference inside a new ActivityWatcherEvent and calls the matching hook.
 * The hooks' defaults do nothing, and onActivityResult returns false.
 */
package com.oblatia.sdk.common.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Hears the activities' lifecycle as on* calls with an ActivityWatcherEvent; a watcher overrides
 * only what it needs. Registered through WatcherManager. The lifecycle callbacks reach onCreate,
 * onStart, onResume, onPause, onStop and onDestroy; nothing here calls the others.
 */
public abstract class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    public void onCreate(ActivityWatcherEvent event) {
    }

    public void onStart(ActivityWatcherEvent event) {
    }

    public void onRestart(ActivityWatcherEvent event) {
    }

    public void onResume(ActivityWatcherEvent event) {
    }

    public void onPause(ActivityWatcherEvent event) {
    }

    public void onStop(ActivityWatcherEvent event) {
    }

    public void onDestroy(ActivityWatcherEvent event) {
    }

    public void onFinish(ActivityWatcherEvent event) {
    }

    public void onWindowFocusChanged(ActivityWatcherEvent event) {
    }

    public boolean onActivityResult(ActivityWatcherEvent event) {
        return false;
    }

    public void onScreenOff() {
    }

    /**
     * The weak reference stops a watcher that keeps an event from keeping the activity alive;
     * params[1] carries a Bundle only from onActivityCreated.
     */
    private static ActivityWatcherEvent event(Activity activity, Bundle state) {
        return new ActivityWatcherEvent(new WeakReference<>(activity), state);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is null on a first creation, so event.params[1] may be null here.
        onCreate(event(activity, savedInstanceState));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onStart(event(activity, null));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResume(event(activity, null));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onPause(event(activity, null));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        onStop(event(activity, null));
    }

    /**
     * Left empty, so no hook ever sees the outState bundle.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        onDestroy(event(activity, null));
    }
}
