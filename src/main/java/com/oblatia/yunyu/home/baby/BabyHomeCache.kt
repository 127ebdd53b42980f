/*
 * Stores baby home results in a per-request MMKV store, and a debug flag can turn this off. Reads
 * and writes use a store named after the request's cacheKey, while getCacheKey adds the current
 * language to the base key.
 */
package com.oblatia.yunyu.home.baby

import com.google.gson.Gson
import com.quavolix.intl.IntlManager
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.io.MmkvStore
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.framework.HomeDataCache

internal class BabyHomeCache : HomeDataCache<BabyHomeRequestParams, BabyHomeResult>() {

    private fun buildCacheFile(requestParams: BabyHomeRequestParams): MmkvStore {
        return MmkvStore(
            FrameworkApplication.getContext(),
            "BabyCardHome_" + requestParams.cacheKey
        )
    }

    override fun getCacheKey() = super.getCacheKey() + "_" + IntlManager.getInstance().getCurrentLanguage()

    override fun loadCached(requestParams: BabyHomeRequestParams): BabyHomeResult? {
        // With the debug flag on, reads always miss, so the data has to come from the network.
        if (DratevioDebugSettings.debugConfig.getBool("baby_home_disable_cache", false)) return null
        return readCache(buildCacheFile(requestParams), BabyHomeResult::class.java)
    }

    override fun updateCache(requestParams: BabyHomeRequestParams, data: BabyHomeResult) {
        if (DratevioDebugSettings.debugConfig.getBool("baby_home_disable_cache", false)) {
            // When caching is off, the response is only logged as JSON and nothing is written.
            DratevioLog.logDebug(getTag(), "response data：${Gson().toJson(data)}")
        } else {
            writeCache(buildCacheFile(requestParams), data)
        }
    }

}
