/*
 * Loads one home page: load reads the cache (or a fallback on a miss), then fetches from the
 * network, converting each result with convertResult and handing it to the presenter through
 * deliver. With both sources on, the presenter can get two successes, cached first and network
 * second, and a network result also overwrites the cache. The cache object is created by
 * createCache on first use.
 */
package com.oblatia.yunyu.home.framework

import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.fw.module.ModuleData
import netcallback.NetResultCallback

abstract class ModuleLoader<DATA : ModuleList, REQUEST : RequestParams2, RESULT> {
    @JvmField protected val tag: String = javaClass.simpleName
    private val cacheLazy: Lazy<HomeDataCache<REQUEST, RESULT>> = lazy {
        createCache()
    }
    private val cache: HomeDataCache<REQUEST, RESULT>
        get() = cacheLazy.value

    /** 创建缓存对象 */
    protected abstract fun createCache(): HomeDataCache<REQUEST, RESULT>

    protected fun getTag(): String {
        return tag
    }

    abstract fun getEmptyData(): DATA?

    /** 加载Fallback */
    abstract fun loadFallback(params: REQUEST): DATA

    /** 从RemoteData获取数据 */
    protected abstract fun fetchRemote(params: REQUEST,
        callback: NetResultCallback<RESULT>)

    /** 从Remote和Cache两处数据源，加载回来的数据，将其转换为DATA */
    protected abstract fun convertResult(cacheParams: REQUEST, result: RESULT, from: Int
    ): DATA

    protected open fun onDataReady(requestParams: REQUEST, result: RESULT?, resultData: DATA) {
    }

    protected open fun onError(code: Int, errorMsg: String?) {
    }

    /** 复制ModuleBase的字段，order不为空时覆盖排序 */
    protected fun <T : ModuleData> convertModule(dest: T, src: ModuleBase? = null, order: Int? = null): T {
        // copyFromBase overwrites order along with the other base fields, so the explicit order is
        // applied after it; a null src leaves order at Int.MAX_VALUE unless order is given.
        val module = ModuleUtils.copyFromBase(dest, src)
        order?.let {
            module.order = it
        }
        return module
    }

    /** 按order排序，order相同时按secondOrder排序 */
    protected fun sortModules(moduleList: MutableList<ModuleData>) {
        moduleList.sortWith(Comparator { first, second ->
            if (first.order == second.order) {
                // Ascending order, then ascending secondOrder; e.g. (order, secondOrder) pairs
                // (3,2), (1,0), (3,1) sort to (1,0), (3,1), (3,2).
                first.secondOrder - second.secondOrder
            } else {
                first.order - second.order
            }
        })
    }

    /**
     * 加载数据
     * @param params 根据requestData是否有效，决定从缓存还是网络获取数据
     */
    fun load(params: REQUEST, callback: ModulePresenter<DATA, REQUEST>) {
        // Only the first request is stored on the presenter; later loads through the same
        // presenter keep it.
        if (callback.request == null) {
            callback.request = params
        }
        // With both sources off nothing is delivered and no error is posted.
        if (!params.cacheData && !params.onlineData) {
            DratevioLog.logVerbose(tag, "Are you kidding?")
            return
        }
        DratevioLog.logDebug(tag, "requestData: $params")
        if (params.cacheData) {
            val cachedResult = cache.loadCached(params)
            if (cachedResult != null) {
                deliver(params, cachedResult, convertResult(params, cachedResult, ModuleList.FROM_CACHE), callback)
            } else {
                // The fallback is delivered with a null raw result, so onDataReady sees result
                // null.
                if (params.fallbackOnMiss) {
                    deliver(params, null, loadFallback(params), callback)
                }
            }
        }
        if (params.onlineData) {
            // With no network the online path posts code 0, possibly after cached data was already
            // delivered.
            if (RequestHandler.isNetworkAvailable()) {
                fetchRemote(params, object : NetResultCallback<RESULT>() {
                    override fun onError(code: Int, msg: String?) {
                        DratevioLog.logDebug(getTag(), "onFailure：$params, [$msg]")
                        this@ModuleLoader.onError(code, msg)
                        callback.postError(code, msg)
                    }

                    override fun handleData(result: RESULT & Any) {
                        DratevioLog.logDebug(getTag(), "onSuccess：$params\n${getRawResponse()}")
                        // The cache is written before conversion, so the next cached load sees
                        // this result even if conversion throws.
                        this@ModuleLoader.cache.updateCache(params, result)
                        deliver(params, result, convertResult(params, result, ModuleList.FROM_NETWORK), callback)
                    }
                })
            } else {
                DratevioLog.logDebug(tag, "reject request because bad net: $params")
                onError(0, "Bad net")
                callback.postError(0, "Bad net")
            }
        }
    }

    /**
     * onDataReady runs before the presenter is told, so subclass hooks see the data first.
     */
    private fun deliver(params: REQUEST, result: RESULT?, data: DATA, callback: ModulePresenter<DATA, REQUEST>) {
        onDataReady(params, result, data)
        callback.postSuccess(data)
    }
}
