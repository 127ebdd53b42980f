/*
 * Display contract: bound to activity info, then fed lifecycle events and frame costs in
 * nanoseconds. onCleared lets an implementation drop its views and references.
 */
package com.oblatia.monitor.view;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 丢帧监控的显示方式，随 Activity 生命周期和每帧耗时更新
 */
public interface MonitorView {

    void bindActivityInfo(List<String> activityNames, WeakReference<Activity> topActivity);

    void attachActivity(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void update(long frameCostNanos);

    void onCleared();
}
