/*
 * MonitorView that only keeps the activity names list and a weak reference to the top activity.
 * onActivityStarted replaces that reference with the newly started activity, and onCleared drops
 * it. Every other callback does nothing, leaving subclasses such as FloatingView to override them.
 */
package com.oblatia.monitor.view;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 不显示悬浮框的方式：只记下 Activity 信息
 */
public class BasicView implements MonitorView {
    protected List<String> activityNames;
    protected WeakReference<Activity> topActivity;

    @Override
    public void bindActivityInfo(List<String> activityNames, WeakReference<Activity> topActivity) {
        this.activityNames = activityNames;
        this.topActivity = topActivity;
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void update(long frameCostNanos) {
    }

    @Override
    public void onCleared() {
        topActivity = null;
    }
}
