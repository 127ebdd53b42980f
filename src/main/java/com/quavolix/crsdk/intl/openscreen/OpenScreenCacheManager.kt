/*
 * Keeps one first-splash ad model in app preferences as JSON. A config-center flag, read once when
 * the object is created, gates the request and the read: when it is off, init clears the stored
 * model, the request is skipped and getCacheModel returns null. getAndSaveOpenScreenModel fetches
 * models for the init splash position and passes the first one to saveCacheModel, which tags it
 * with cache_model = 1 for ModelExt.cacheModel to read.
 */
package com.quavolix.crsdk.intl.openscreen

import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.SPUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.oblatia.framework.http.ObjectResponseParser
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl

object OpenScreenCacheManager {
    /**
     * 是否从缓存广告位pid
     */
    private var getCachePid = ConfigCenterImpl.getInstance()?.getFlag(
        AppContextHolder.getContext(),
        "quavolix_app_setting",
        "open_screen_config",
        "open_screen_by_cache_pid"
    ) == true
    /**
     * This is set before the request is sent, so at most one request runs per process, and a
     * failed one is not retried.
     */
    private var requested = false
    private const val sOpenScreenCacheKey = "open_screen_cache_key"

    init {
        if (!getCachePid) {
            saveCacheModel(null)
        }
    }

    /**
     * 从缓存广告位请求一次开屏广告并保存
     */
    fun getAndSaveOpenScreenModel() {
        if (!getCachePid) {
            return
        }
        if (requested) {
            return
        }
        CRLogUtils.i("OpenScreenCacheManager", "请求缓存开屏广告")
        requested = true
        val config = RequestConfig()
        config.withCrid(CR_ID.INIT_SPLASH)
            .withPosid(CR_ID.INIT_SPLASH_POSITION)
            .withIswake(0)
            .withAddPosId(true)
        CommonManager.getIntlAd(
            config,
            object : NetCallBack<List<CRModel>> {
                // A failure leaves whatever model is already stored.
                override fun onFailure(errorNo: Int, strMsg: String?) {
                }

                override fun onSuccess(r: Response<List<CRModel>>) {
                    // Only a successful, non-empty response replaces the cache, using its first
                    // model.
                    if (r.isSuccess && !r.dataIsEmpty()) {
                        if (r.data.isNotEmpty()) {
                            saveCacheModel(r.data[0])
                        } else {
                            saveCacheModel(null)
                        }
                    }
                }
            })
    }

    fun getCacheModel(): CRModel? {
        try {
            if (!getCachePid) {
                return null
            }
            val response = SPUtil.getSmallParam(sOpenScreenCacheKey, "")
            // Any parse exception is caught, so an unreadable entry yields null rather than an
            // exception.
            if (response is String) {
                ObjectResponseParser<CRModel>(CRModel::class.java).parse(response)?.let {
                    return it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun saveCacheModel(model: CRModel?) {
        if (model == null) {
            CRLogUtils.i("OpenScreenCacheManager", "清除缓存开屏广告")
            SPUtil.setAppParam(sOpenScreenCacheKey, "")
            return
        }
        try {
            CRLogUtils.i("OpenScreenCacheManager", "缓存开屏广告")
            // 标记为来自缓存广告位
            model.cache_model = 1
            SPUtil.setAppParam(sOpenScreenCacheKey, JSON.toJSONString(model))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
