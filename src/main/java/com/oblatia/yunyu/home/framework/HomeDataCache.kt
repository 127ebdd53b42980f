/*
 * Persists one home result per user as Gson JSON in an MmkvStore, keyed by the current user id;
 * subclasses implement loadCached and updateCache on top of readCache and writeCache. Failures are
 * logged, never thrown.
 */
package com.oblatia.yunyu.home.framework

import com.google.gson.Gson
import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.framework.io.MmkvStore
import com.oblatia.dratevio.base.utils.DratevioLog

/**
 * 首页相关数据的缓存
 */
abstract class HomeDataCache<REQUEST : RequestParams2, RESULT> {
    private val tag = javaClass.simpleName

    /**
     * Overriding this moves both reads and writes; e.g. user id 42 maps to the key HomeData_42.
     */
    protected open fun getCacheKey(): String {
        return "HomeData_" + YunyuHomeCsiManager.getContext().getUserId()
    }

    /**
     * Null covers both an absent key and stored JSON that Gson cannot turn into clazz.
     */
    protected fun readCache(sp: MmkvStore, clazz: Class<RESULT>): RESULT? = sp.getString(getCacheKey(), null)?.let {
        try {
            Gson().fromJson(it, clazz)
        } catch (e: Exception) {
            DratevioLog.logDebugThrowable(tag, "get", e)
            null
        }
    }

    protected fun writeCache(sp: MmkvStore, data: RESULT) {
        try {
            val jsonStr = Gson().toJson(data)
            DratevioLog.logDebug(tag, "response data：${jsonStr}")
            sp.putString(getCacheKey(), jsonStr)
        } catch (e: Exception) {
            DratevioLog.logDebugThrowable(tag, "save", e)
        }
    }

    protected fun getTag(): String {
        return tag
    }

    abstract fun loadCached(requestParams: REQUEST): RESULT?

    abstract fun updateCache(requestParams: REQUEST, data: RESULT)
}
