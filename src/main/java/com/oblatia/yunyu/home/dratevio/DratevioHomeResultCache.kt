/*
 * Reads and writes the home result in one MMKV store per day, named "DratevioCardHome_" plus the
 * request's date. The cache key also carries the current language. The
 * "dratevio_home_disable_cache" debug flag turns caching off: loads then return null, and updates
 * only log the response as JSON without storing it.
 */
package com.oblatia.yunyu.home.dratevio

import com.google.gson.Gson
import com.quavolix.intl.IntlManager
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.io.MmkvStore
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.framework.HomeDataCache

internal class DratevioHomeResultCache : HomeDataCache<DratevioHomeParams, DratevioHomeResult>() {
    private fun createCache(day: Int): MmkvStore {
        return MmkvStore(FrameworkApplication.getContext(), "DratevioCardHome_" + day)
    }

    /**
     * Gives each language its own key: the base key, an underscore, then the current language.
     */
    override fun getCacheKey(): String {
        return super.getCacheKey() + "_" + IntlManager.getLazyInstance().getCurrentLanguage()
    }

    override fun loadCached(requestParams: DratevioHomeParams): DratevioHomeResult? {
        if (DratevioDebugSettings.debugConfig.getBool("dratevio_home_disable_cache", false)) {
            return null
        }
        return readCache(createCache(requestParams.date),
            DratevioHomeResult::class.java
        )
    }

    override fun updateCache(requestParams: DratevioHomeParams, data: DratevioHomeResult) {
        if (DratevioDebugSettings.debugConfig.getBool("dratevio_home_disable_cache", false)) {
            DratevioLog.logDebug(getTag(), "response data：" + Gson().toJson(data))
            return
        }
        writeCache(createCache(requestParams.date), data)
    }
}
