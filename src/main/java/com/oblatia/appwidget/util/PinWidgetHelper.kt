/*
 * Checks the widgets premium right and asks the launcher to pin a widget for a given provider.
 * requestPinWidget turns away devices below Android O and launchers that cannot pin. It then hands
 * the request to the internal method, which is the only place the platform pin API is called.
 * Outcomes are reported only through the two optional callbacks, and a callback that is left null
 * is simply skipped.
 */
package com.oblatia.appwidget.util

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import androidx.annotation.RequiresApi
import com.oblatia.premium.PremiumController

object PinWidgetHelper {

    fun isWidgetSupported(): Boolean {
        // A right status of 1 or 4 counts as supported; every other value returns false.
        val rightStatus = PremiumController.getUserRightStatus("quavolix1.5-1", "widgets")
        return rightStatus == 1 || rightStatus == 4
    }

    fun requestPinWidget(
        activity: Activity,
        appWidgetProvider: ComponentName,
        requestCode: Int = 0,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(activity)
        // requestPinAppWidget exists only from API 26, so older devices go straight to
        // failCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            failCallback?.invoke()
            return
        }
        if (!appWidgetManager.isRequestPinAppWidgetSupported) {
            failCallback?.invoke()
            return
        }
        requestPinWidgetInternal(activity, appWidgetProvider, appWidgetManager, requestCode, successCallback, failCallback)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun requestPinWidgetInternal(
        activity: Activity,
        appWidgetProvider: ComponentName,
        appWidgetManager: AppWidgetManager,
        requestCode: Int,
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        try {
            // A true result means the pin request was handed to the launcher, not that the user
            // confirmed it. Because no result PendingIntent is passed, successCallback fires
            // before any user choice.
            if (!appWidgetManager.requestPinAppWidget(appWidgetProvider, null, null)) {
                notifyFailure(activity, failCallback)
                return
            }
            successCallback?.invoke()
        } catch (e: IllegalStateException) {
            notifyFailure(activity, failCallback)
        }
    }

    private fun notifyFailure(
        activity: Activity,
        failCallback: (() -> Unit)?
    ) {
        failCallback?.invoke()
    }

    private fun withImmutableFlag(flags: Int): Int {
        // From Android S, FLAG_IMMUTABLE is added to the given flags; earlier versions get the
        // flags unchanged.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags or PendingIntent.FLAG_IMMUTABLE else flags
    }
}
