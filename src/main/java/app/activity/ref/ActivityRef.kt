/*
 * Keeps a weak reference to an activity and records its class, so callers can check whether a
 * given activity is the same instance or the same class.
 */
package app.activity.ref

import android.app.Activity
import java.lang.ref.WeakReference

open class ActivityRef(activity: Activity, val isOnNewIntent: Boolean = false) {

    private val activityRef = WeakReference(activity)

    val activityClass = activity.javaClass

    val activity: Activity? = activityRef.get()

    fun isSameActivity(activity: Activity) = activityRef.get() == activity

    fun isSameClass(activity: Activity) = activityClass == activity.javaClass
}
