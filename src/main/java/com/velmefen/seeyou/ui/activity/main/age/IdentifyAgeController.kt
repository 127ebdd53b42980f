/*
 * Decides whether the age-selection screen should appear and, if so, starts AgeSelectActivity from
 * the application context after reporting the outcome to the optional callback.
 */
package com.velmefen.seeyou.ui.activity.main.age

import app.AppContextHolder
import callback.ResultCallback
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.util.UiDateHelper
import com.oblatia.framework.config.ConfigManager
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils

object IdentifyAgeController {
    private const val TAG = "IdentifyAgeController"

    fun openIfEligible(callback: ResultCallback?) {
        if (isAbTestHit()) {
            // The callback hears true before the activity is started.
            callback?.onResult(true)
            UiDateHelper.startActivityNewTask(AppContextHolder.getContext(), AgeSelectActivity::class.java)
        } else {
            callback?.onResult(false)
        }
    }


    fun isAbTestHit(): Boolean {
        try {
            // Test mode always counts as a hit, without reading the experiment.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestMode()) {
                return true
            }
            val record = ABTestManager2.getAlias(AppContextHolder.getContext(), "age_selection")
            val hashMap = record.vars
            var value = 0
            if (hashMap != null && hashMap.containsKey("age_page")) {
                val obj = hashMap["age_page"]
                // The variable may arrive as a Double, Int or String; e.g. 1.0 becomes 1, and any
                // other type counts as 0.
                value = when (obj) {
                    is Double -> obj.toInt()
                    is Int -> obj
                    is String -> StringUtils.parseInt(obj)
                    else -> 0
                }
            }

            // Only a value of exactly 1 is a hit. A missing key, any other value or a caught
            // exception ends in false.
            if (value == 1) {
                Logger2.info(TAG, "isHitAb true!!")
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        Logger2.info(TAG, "isHitAb false")
        return false
    }
}
