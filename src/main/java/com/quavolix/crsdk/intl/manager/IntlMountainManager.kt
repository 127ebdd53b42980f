/*
 * Sets up one HTTP service for ad traffic when the object is first used, and makes asynchronous ad
 * calls through it. Two interceptors add the device user agent and a "dip" density header to every
 * request. Position lists, ad fetches and show statistics are each enqueued on that service. Most
 * successful replies are wrapped in a Response with code 0 for an optional NetCallBack, and
 * failures reach the callback with code -1. A shared atomic counter supplies request ids, used by
 * getAndIncrement and by splash requests in getIntlAd.
 */
package com.quavolix.crsdk.intl.manager

import com.alibaba.fastjson.JSONObject
import com.quavolix.crsdk.amp.NetworkListener
import com.quavolix.crsdk.amp.SplashStatisticsManager
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.net.IntlApiService
import com.quavolix.crsdk.model.ACTION
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CRPositionModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.net.FastJsonConverterFactory
import com.quavolix.crsdk.net.MoutainManager
import com.quavolix.crsdk.net.SimpleCallBack
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.http.volley.HttpContext
import com.oblatia.sdk.core.DeviceUtils2
import app.AppContextHolder
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody

object IntlMountainManager {

    /**
     * Assigned only in init, so it is ready before any method of this object can run.
     */
    private var intlApiService: IntlApiService
    /**
     * Starts at 0, and each getAndIncrement returns the current value and then adds one. This
     * gives 0, 1, 2 and so on across threads, shared by getAndIncrement and getIntlAd.
     */
    var nextRequestId = AtomicInteger(0)

    init {
        val fastJsonConverter = FastJsonConverterFactory<Any>()
        val interceptors: MutableList<Interceptor> = ArrayList()
        val userAgentInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

                val context = AppContextHolder.getContext()
                val original: Request = chain.request()
                val modifiedRequest = original.newBuilder()
                    .header(HttpContext.USER_AGENT_KEY, DeviceUtils2.getUserAgent(context))
                    .build()
                return chain.proceed(modifiedRequest)
            }
        }
        val dipInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                val context = AppContextHolder.getContext()
                val original: Request = chain.request()
                val modifiedRequest = original.newBuilder()
                    .addHeader("dip", DeviceUtils2.getDensity(context).toString())
                    .build()
                return chain.proceed(modifiedRequest)
            }
        }
        interceptors.add(userAgentInterceptor)
        interceptors.add(dipInterceptor)
        // The ad host is read once, when the object is initialised, and the interceptors run in
        // the order they were added.
        val mountain = Mountain.createInstance(
            HostConfig.getAdHost(),
            fastJsonConverter,
            NetworkListener.get(),
            true,
            true,
            interceptors
        )
        intlApiService = mountain.createService(IntlApiService::class.java)
    }

    fun getAndIncrement(): Int {
        return nextRequestId.getAndIncrement()
    }

    fun adPositions(
        params: Map<String?, String?>?,
        callBack: NetCallBack<MutableList<CRPositionModel?>?>? = null
    ) {
        // A null map returns without a request, and the callback is never called.
        if (params == null) {
            return
        }
        intlApiService.adPositions(params)
            .enqueue(object : SimpleCallBack<MutableList<CRPositionModel?>?>() {
                override fun onSuccess(data: MutableList<CRPositionModel?>?) {
                    val response = Response<MutableList<CRPositionModel?>?>()
                    // When the body is null, neither onSuccess nor onFailure reaches the callback.
                    if (data != null) {
                        response.code = 0
                        response.data = data
                        if (callBack != null) {
                            callBack.onSuccess(response)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<MutableList<CRPositionModel?>?>?,
                    t: Throwable?,
                ) {
                    onNetFailure(callBack, t)
                }
            })
    }

    /**
     * Returns the splash request id, or -1 for any other request. It returns as soon as the call
     * is queued, before any reply arrives.
     */
    fun getIntlAd(adConfig: RequestConfig, callBack: NetCallBack<MutableList<CRModel?>?>? = null): Int {
        var request_id = -1
        val paramsMap: MutableMap<String?, String?> = adConfig.build()
        // Only an INIT_SPLASH request flagged as splash takes an id. With the counter at 5, the
        // params get "5", the counter becomes 6, and "requestCpuStart" is saved under id 5.
        if (adConfig.cr_id.value() == CR_ID.INIT_SPLASH.value() && adConfig.isSplash) {
            request_id = nextRequestId.getAndIncrement()
            SplashStatisticsManager.saveEventTime(request_id, "requestCpuStart")
            paramsMap["request_id"] = request_id.toString()
        }
        intlApiService.getAd(
            paramsMap, MoutainManager.getRequestBody(null)
        ).enqueue(object : SimpleCallBack<MutableList<CRModel?>?>() {
            override fun onSuccess(adList: MutableList<CRModel?>?) {
                val response = Response<MutableList<CRModel?>?>()
                // Code 0 is set even when adList is null, so the callback still gets onSuccess,
                // with data left unset.
                response.code = 0
                if (adList != null) {
                    response.data = adList
                    for (crModel in adList) {
                        // Copies each ad's source into aggregation_platform before the callback
                        // sees the list.
                        crModel!!.aggregation_platform = crModel.source
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(response)
                }
            }

            override fun onFailure(
                call: Call<MutableList<CRModel?>?>?,
                t: Throwable?,
            ) {
                onNetFailure(callBack, t)
            }
        })
        return request_id
    }

    @JvmOverloads
    fun adStats(crModel: CRModel?, callBack: NetCallBack<Any>? = null) {
        if (crModel == null) {
            return
        }
        val jsonObject = JSONObject()
        if (!crModel.position_info.isNullOrEmpty()) {
            jsonObject.put("position_info", crModel.position_info)
        }
        if (!crModel.planid.isNullOrEmpty()) {
            jsonObject.put("plan_id", crModel.planid)
        }
        // The model is marked as shown before the request is sent, so the flag stays true even if
        // the report fails.
        crModel.isHadShow = true
        jsonObject.put("action", ACTION.INIT_SHOW.value())
        val requestBody =
            RequestBody.create(MoutainManager.parseMediaType(), jsonObject.toString())
        intlApiService.adStats(requestBody)
            .enqueue(object : SimpleCallBack<Any?>() {
                override fun onSuccess(adList: Any?) {
                    val response = Response<Any?>()
                    // A null reply body is passed to neither callback method.
                    if (adList != null) {
                        response.code = 0
                        response.data = adList
                        if (callBack != null) {
                            callBack.onSuccess(response)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<Any?>?,
                    t: Throwable?,
                ) {
                    // The throwable is not read here, so the failure message is always an empty
                    // string.
                    callBack?.onFailure(-1, "")
                }
            })
    }

    /**
     * The code is always -1. The message is the throwable's message, which may itself be null, or
     * "" when there is no throwable.
     */
    fun onNetFailure(netCallBack: NetCallBack<*>?, t: Throwable?) {
        if (netCallBack != null) {
            if (t != null) {
                netCallBack.onFailure(-1, t.message)
            } else {
                netCallBack.onFailure(-1, "")
            }
        }
    }
}
