package com.oblatia.premium

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle watcher that hands every callback to [onEvent] under a name ("onCreate",
 * "onStart", "onResume", "onPause", "onStop", "onSaveInstanceState", "onDestroy"), with the
 * activity as the first argument.
 */
interface IEventListener : Application.ActivityLifecycleCallbacks {

    fun onEvent(event: String?, args: Array<out Any>?)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onEvent("onCreate", arrayOf(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        onEvent("onStart", arrayOf(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        onEvent("onResume", arrayOf(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        onEvent("onPause", arrayOf(activity))
    }

    override fun onActivityStopped(activity: Activity) {
        onEvent("onStop", arrayOf(activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onEvent("onSaveInstanceState", arrayOf(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        onEvent("onDestroy", arrayOf(activity))
    }
}
