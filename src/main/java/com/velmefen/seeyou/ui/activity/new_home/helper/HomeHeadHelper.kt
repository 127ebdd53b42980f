/*
 * Keeps home-head flags in the MmkvStore file home_head_801_data_sp. These are a per-user
 * timestamp for the eco-sign display and a general-tools pop flag. recordEcoSignDisplay writes the
 * timestamp only when none is stored and the style is 3. isEcoSignShownToday later compares that
 * timestamp with today. It also needs the eco recommendation preference and either the new-page
 * test or isModeAvailable. Each method catches exceptions, prints them and returns a default
 * instead of passing the failure on.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper

import app.AppContextHolder
import com.velmefen.seeyou.ui.activity.main.seeyou.NewPageAbTest
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs
import com.quavolix.calendar.controller.UserInfoHelper
import com.quavolix.calendar.util.date.DateUtil
import com.oblatia.framework.io.MmkvStore
import java.util.Calendar

class HomeHeadHelper {
    private val spName = "home_head_801_data_sp"
    private var prefs: MmkvStore? = MmkvStore(AppContextHolder.getContext(), spName, false)

    /**
     * 上次记录的展示时间是否为今天
     */
    fun isEcoSignShownToday(): Boolean {
        var is24HasShow = false
        try {
            // The key ends with the current user id, so each user has a separate record.
            val lastShowTimeString =
                prefs?.getString("save_ecoSignDisplayStyle_andTime_${UserInfoHelper.getUserId(AppContextHolder.getContext())}", "")
            if (!lastShowTimeString.isNullOrBlank()) {
                // 上次显示时间判断
                val lastShowCalendar = Calendar.getInstance()
                // A stored value that is not a number throws NumberFormatException, which the
                // catch turns into false.
                lastShowCalendar.timeInMillis = lastShowTimeString.toLong()
                // Counts as shown today only when DateUtil reports zero days between the stored
                // time and now.
                is24HasShow = DateUtil.getInstance().daysBetween(lastShowCalendar, Calendar.getInstance()) == 0
            }
            if (is24HasShow && DataSaverPrefs.getInstance(AppContextHolder.getContext()).isEcoRecommendOpen()) {
                if (NewPageAbTest.getInstance().isEnabled()) return true
                if (HomeModeController.instance.isModeAvailable()) return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 尚无记录且 displayStyle 为 3 时，记下当前时间
     */
    fun recordEcoSignDisplay(displayStyle: Int) {
        try {
            val lastShowTimeString =
                prefs?.getString("save_ecoSignDisplayStyle_andTime_${UserInfoHelper.getUserId(AppContextHolder.getContext())}", "")
            // Once a timestamp exists it is never replaced here, so the stored time stays that of
            // the first style-3 display.
            if (lastShowTimeString.isNullOrBlank()) {
                if (displayStyle == 3) {
                    val currentTime = Calendar.getInstance()
                    prefs?.putString(
                        "save_ecoSignDisplayStyle_andTime_${UserInfoHelper.getUserId(AppContextHolder.getContext())}",
                        "${currentTime.timeInMillis}"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * home of general tools pop
     */
    fun shouldShowGeneralToolsPop(): Boolean {
        var show = false
        try {
            // Gives true when prefs is null or the key is missing. An exception leaves show at its
            // starting value of false.
            show = prefs?.getBoolean("isshowgeneraltoolspop", true) ?: true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return show
    }

    fun setShouldShowGeneralToolsPop(isShow: Boolean) {
        try {
            prefs?.putBoolean("isshowgeneraltoolspop", isShow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still get one shared
         * instance.
         */
        private val instanceLazy = lazy { HomeHeadHelper() }
        val instance: HomeHeadHelper get() = instanceLazy.value
    }
}
