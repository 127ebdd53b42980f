/*
 * Keeps one in-memory copy of the subscription pay page configuration fetched from the server, and
 * builds page models from it. queryData answers from that copy when it holds the requested key and
 * was fetched with the same trial flag. Otherwise it fetches the pages with trial_status 1 or 2
 * and then builds the model. The copy is replaced after each successful fetch and dropped on the
 * login and logout event codes and on ToggleValue events. Premium update events trigger a refetch,
 * and findPage and findUnlockEntry return null until a fetch has succeeded.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.annotation.SuppressLint
import androidx.annotation.Keep
import app.billing.PurchaseInfo
import app.event2.ToggleValue
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.period.base.net.NetResponse
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumModel
import com.oblatia.premium.R
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.Query
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.EmptyLifecycleOwner
import com.oblatia.dratevio.base.utils.DratevioLog
import netcallback.NetResultCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订阅支付页面数据管理
 */
@SuppressLint("ConcatenateStringAtLog")
object SubscribePayDataManager: AutoReleaseLifecycleObserver(EmptyLifecycleOwner(), true) {

    private const val TAG = "SubscribePayDataManager"


    /**
     * 缓存的页面数据
     */
    private var cachedResponse: Response? = null

    /**
     * Registered once, when the object is first used; every event code reaches
     * onLoginStateChanged.
     */
    init {
        ExtendOperationDispatcher.getInstance().addListener { eventCode, _ ->
            onLoginStateChanged(eventCode)
        }
    }


    /**
     * 登录 (-5000) 或退出登录 (-12440) 时清空缓存
     */
    private fun onLoginStateChanged(eventCode: Int) {
        // Event codes other than these two leave the cache untouched.
        when (eventCode) {
            -12440 -> {
                DratevioLog.logDebug(TAG, "onLogout")
                cachedResponse = null
            }
            -5000 -> {
                DratevioLog.logDebug(TAG, "onLogin")
                cachedResponse = null
            }
        }
    }

    /**
     * 收到订阅更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntlPremiumUpdateEvent(event: PurchaseInfo) {
        Logger2.info(TAG, "收到PremiumUpdateEvent事件")
        // The result goes on to onPremiumUpdate, which refreshes the cache for the current trial
        // eligibility.
        PremiumController.checkVipAndNotify {
            onPremiumUpdate(it)
        }
    }

    /**
     * 权益更新回调
     */
    private fun onPremiumUpdate(it: PremiumModel) {
        // A single package code is used as it is; an empty list or one with several codes falls
        // back to the fixed code, so ["x"] gives "x" and [] gives the fallback.
        val rightCode = if (it.getPackageCodeList().size == 1) {
            it.getPackageCodeList()[0]
        } else {
            "quavolix1.5-1"
        }
        val isTrial = PremiumController.canTrial(rightCode)
        // With a null callback this fetch only refreshes the cache and reports nothing.
        requestPages(isTrial, null)
    }

    /**
     * 请求数据
     */
    private fun requestPages(canTrial: Boolean, callback: NetResultCallback<Response>?) {
        Logger2.info(TAG, "request: $canTrial")
        try {
            val mountain = Mountain.getInstance(HostConfig.getSubHost())
            // Trial-eligible users request status 1, all others status 2.
            val call = mountain.createService(PageApi::class.java).fetchPages(if (canTrial) 1 else 2)
            // Without a caller callback, the inner callback gets a null lifecycle owner and
            // handler.
            call.enqueue(object : NetResultCallback<Response>(callback?.lifecycleOwner, callback?.handler){

                override fun handleData(ret: Response) {
                    try {
                        // The cache is set before the caller is notified, so a queryData callback
                        // that runs afterwards reads the new response.
                        cachedResponse = ret
                        // The flag is stored on the cached object itself; queryData compares it to
                        // decide whether the cache still applies.
                        ret.canTrial = canTrial
                        Logger2.info(TAG, "pages接口 onSuccess: $ret")
                        callback?.postSuccess(ret)
                    } catch (e: Exception) {
                        // Exceptions while handling the response are only printed, and the caller
                        // then gets neither success nor error.
                        e.printStackTrace()
                    }
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    Logger2.info(TAG, "request onFailure: " + errCode + "  " + errMsg);
                    callback?.postError(errCode, errMsg)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun queryData(key: String, canTrial: Boolean, callback: NetResultCallback<SubscribePayModel>) {
        Logger2.info(TAG, "==>queryData key:$key")
        // Reads cachedResponse when it runs rather than when it is defined, so after a fetch it
        // sees the fresh response.
        val function = {
            val model = SubscribePayModel()
            cachedResponse?.pages?.get(key)?.let {
                model.carouseScrollRule = it.carousel_type
                model.carouseImageUrls = it.images
            }
            cachedResponse?.default_general?.let {
                model.defaultTitle = it.page_title
                model.defaultTexts = it.contents
            }
            // 无数据时添加默认数据
            if (model.defaultTitle.isNullOrEmpty()) {
                // A missing or empty server title falls back to the localized plugin string.
                model.defaultTitle = DynamicLangController.getPluginString(R.string.subscribe_pay_default_title)
            }
            if (DratevioDebugSettings.debugConfig.getBool("subscribe_pay_data_show_default", false)) {
                model.carouseImageUrls?.clear()
            }
            callback.postSuccess(model)
        }
        // For example, a cache fetched with canTrial true and a query with false drops the cache
        // and forces a refetch.
        if (cachedResponse?.canTrial != canTrial) {
            // 缓存数据的 canTrial 与当前状态不同, 清空缓存
            cachedResponse = null
        }
        // A key missing from pages also triggers a refetch; if the new response still lacks it,
        // the model carries only the default texts and title.
        if (cachedResponse?.pages?.containsKey(key) == true) {
            function()
        } else {
            requestPages(canTrial, object : NetResultCallback<Response>(callback.lifecycleOwner, callback.handler) {
                override fun handleData(ret: Response) {
                    // ret is not used here, because handleData in requestPages already stored it
                    // in the cache.
                    function()
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    // Fetch errors reach the caller unchanged, and no model is built.
                    callback.postError(errCode, errMsg)
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentifyEvent(event: ToggleValue) {
        Logger2.info(TAG, "onIdentifyEvent")
        cachedResponse = null
    }

    fun findPage(rightCode: String?): PageEntry? = cachedResponse?.pages?.get(rightCode)

    fun findUnlockEntry(rightCode: String?): UnlockEntry? = cachedResponse?.unlock_pages?.get(rightCode)

    @Keep
    private data class Response(
        var pages: Map<String, PageEntry>? = null,
        var default_general: Default? = null,
        var unlock_pages: Map<String, UnlockEntry>? = null,
        var canTrial: Boolean = false
    )

    @Keep
    data class PageEntry(
        var images: MutableList<String>? = null,
        var carousel_type: Int = 0,
    ) {
        // Declared in the body, so these fields stay out of the generated equals, hashCode,
        // toString and copy.
        var id: Int = 0
        var lang: String? = null
        var material_sub_button_content_pre: List<SubUnlockEntry>? = null
        var title: String? = null
    }

    @Keep
    data class UnlockEntry(
        var pub_content: String? = null,
        var unlock_button_content_pre: String? = null,
        var sub_button_content_pre: List<SubUnlockEntry>? = null,
    )

    @Keep
    data class SubUnlockEntry(
        var content: String? = null,
        var channel_type: Int = 0,
        var channel_object_id: String?,
    )

    @Keep
    private data class Default(
        var page_title: String? = null,
        var contents: List<String>? = null
    )

    private interface PageApi {
        /**
         * Resolved against the host returned by HostConfig.getSubHost in requestPages.
         */
        @GET("v3/sub/pages")
        fun fetchPages(@Query("trial_status") trail: Int): Call<NetResponse<Response>>
    }

}
