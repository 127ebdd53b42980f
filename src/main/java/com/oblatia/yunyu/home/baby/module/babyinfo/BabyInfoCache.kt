/*
 * Keeps baby detail results as JSON in a separate MMKV store for each day, keyed by the current
 * language and the baby's gender code. While the debug flag baby_home_disable_cache is on, reads
 * return null and saves store nothing.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import app.calendar.baby.toGenderCode
import com.google.gson.Gson
import com.quavolix.calendar.model.BabyModel
import com.quavolix.intl.IntlManager
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.io.MmkvStore
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.DratevioLog

internal class BabyInfoCache {
    private val tag = "CacheManager"

    fun getBabyInfo(baby: BabyModel, day: Int): BabyResult? {
        if (DratevioDebugSettings.debugConfig
                .getBool("baby_home_disable_cache", false)
        ) {
            return null
        }
        // Each day gets its own store, so day 30 reads from BabyHome_BabyInfo_30.
        val store = createStore(day)
        return store.getString(buildKey(baby), null)?.let {
            try {
                // A parse failure is logged and falls through to null, the same result as a
                // missing entry.
                return Gson().fromJson(it, BabyResult::class.java)
            } catch (e: Exception) {
                DratevioLog.logDebugThrowable(tag, "get", e)
            }
            null
        }
    }

    /**
     * 保存到本地缓存
     *
     * @param baby
     * @param babyResultData 接口数据
     * @param day
     */
    fun saveBabyInfo(baby: BabyModel, babyResultData: BabyResult, day: Int) {
        // Serialization or storage errors are logged and swallowed, so a failed save never reaches
        // the caller.
        try {
            val data = Gson().toJson(babyResultData)
            DratevioLog.logDebug(tag, "response data：$data")
            if (!DratevioDebugSettings.debugConfig
                    .getBool("baby_home_disable_cache", false)
            ) {
                val store = createStore(day)
                store.putString(buildKey(baby), data)
            }
        } catch (e: Exception) {
            DratevioLog.logDebugThrowable(tag, "save", e)
        }
    }

    private fun buildKey(baby: BabyModel): String {
        val language = IntlManager.getInstance().getCurrentLanguage()
        val gender = baby.toGenderCode()
        // The key holds only language and gender, because the day is carried by the store name.
        return "BabyInfo_${language}_${gender}"
    }

    private fun createStore(day: Int): MmkvStore {
        return MmkvStore(FrameworkApplication.getContext(), "BabyHome_BabyInfo_${day}")
    }
}
