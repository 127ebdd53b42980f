/*
 * Fetches premium rights data and submits purchase certificates for recovery, returning the raw
 * HttpResult without parsing it. Each request builds a fresh HttpHelper and hands the PremiumApi
 * entry's url and method to the inherited requestWithoutParse. Any exception is printed and
 * becomes a null result. The protocol comes from getHttpBizProtocol, which fills the client's
 * protocol using the application context.
 */
package com.velmefen.seeyou.premium

import android.content.Context

import com.oblatia.premium.PremiumApi
import com.oblatia.app.common.http.CommonHttpClient
import app.AppContextHolder
import com.oblatia.framework.http.RequestHelper
import com.oblatia.framework.ui.base.VelmefenManager
import com.oblatia.sdk.common.http.HttpBizProtocol
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.JsonRequestParams

class PremiumManager : VelmefenManager() {

    /**
     * Built while the manager is constructed, so AppContextHolder must already hold a context at
     * that point.
     */
    private val httpProtocolHelper = CommonHttpClient(resolveContext())

    private fun resolveContext(): Context {
        return AppContextHolder.getContext()
    }

    fun requestPremiumInfo(): HttpResult<Any>? {
        var resultTag: HttpResult<Any>? = null

        try {
            val httpHelper = HttpHelper()
            // No request params are passed, so only the url and method of the rights entry define
            // the call.
            resultTag = requestWithoutParse(
                httpHelper, PremiumApi.rights.url,
                PremiumApi.rights.method, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return resultTag
    }

    fun verifyPurchase(productIds: List<String>, certify: String): HttpResult<Any>? {
        // The map is sized for the three body fields, and it is sent as JSON.
        val params = HashMap<String, Any>(3).apply {
            put("product_ids", productIds)
            put("certify", certify)
            put("iap_type", 2)
        }
        try {
            val httpHelper = HttpHelper()
            return requestWithoutParse(
                httpHelper, PremiumApi.subRecover.url,
                PremiumApi.subRecover.method, JsonRequestParams(params)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Called on every request, so the protocol is rebuilt from the shared client each time instead
     * of being cached.
     */
    override fun getHttpBizProtocol(): HttpBizProtocol {
        return RequestHelper.fillProtocol(resolveContext(), httpProtocolHelper.protocol)
    }
}
