/*
 * Defines the contract that every calendar tab loader follows: subclasses must implement loadAd
 * and show. The status checks default to not requesting, never timed out, not empty, available and
 * not reported, and release does nothing.
 */
package com.quavolix.crsdk.intl.loader.calendar

import android.app.Activity
import com.quavolix.crsdk.model.CRModel

abstract class CalendarTabBaseAdLoader(var crModel: CRModel) {
    companion object {
        @JvmField
        val TAG = "CalendarGoogleAdLoader"
    }

    abstract fun loadAd()
    abstract fun show(activity: Activity)
    open fun requestIng():Boolean{
        return false
    }
    open fun isMaterialTimeOut():Boolean{
        return false
    }

    open fun isNullModel():Boolean{
        return false
    }

    open fun isAdAvailable(): Boolean {
        return true
    }

    open fun isAdShowReport(): Boolean {
        return false
    }

    open fun release() {

    }


}
