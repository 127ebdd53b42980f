/*
 * Base contract for calendar interstitial loaders: subclasses load and show one ad for a CRModel,
 * answer availability and show-report queries, clear the ad in release, and notify the optional
 * strategy after loads.
 */
package com.quavolix.crsdk.intl.loader

import android.app.Activity
import com.quavolix.crsdk.intl.wallet.calendar.strategy.CalendarAdStrategy
import com.quavolix.crsdk.model.CRModel

abstract class CalendarBaseAdLoader(var crModel:CRModel) {
    companion object{
        const val TAG = "CalendarGoogleAdLoader"
    }

    var calendarAdStrategy: CalendarAdStrategy? = null

    abstract fun loadAd()

    abstract fun show(activity: Activity)

    open fun isAdAvailable(): Boolean {
        return true
    }

    open fun isAdShowReport():Boolean{
        return false
    }

    open fun isNullModel():Boolean{
        return false
    }

    open fun release(){

    }


}
