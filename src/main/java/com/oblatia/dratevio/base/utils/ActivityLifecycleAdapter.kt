/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so a subclass overrides
 * only the callbacks it needs; once registered with an Application, each activity lifecycle event
 * reaches the matching method.
 */
package com.oblatia.dratevio.base.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity生命周期监听适配（使用方法请复写相应的方法即可）
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
