/*
 * Interprets a right-consume response: a body whose data object has a true success field starts a
 * rights refresh, and every other path, parse errors included, reports false to the callback. On
 * success the callback is not called here; RefreshRightCallback delivers the outcome once
 * PremiumController.refreshRights finishes.
 */
package com.oblatia.premium

import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.Logger2
import app.helpers.AppHelper
import org.json.JSONObject
import app.billing.PurchaseInfo

class ConsumeRightResultCoroutine(
    private val result: HttpResult<Any>?,
    private val callback: ResultCallback?,
    private val key: String?,
    private val packageCode: String?
) {
    fun run() {
        try {
            val msg = "/v3/right_consume返回值:" + result?.result?.toString()
            Logger2.info(PremiumController.getTag(), msg)
            AppHelper.showDebugToast(msg)
            if (result?.result != null) {
                // The body's toString must be a JSON object; otherwise JSONObject throws and the
                // catch block reports false.
                val json = JSONObject(result?.result?.toString())
                val data = json.optJSONObject("data")
                if (data == null) {
                    Logger2.error(PremiumController.getTag(), "消费临时权益失败")
                    callback?.onResult(false)
                    return
                }
                // optBoolean yields false when success is missing, so such a body counts as a
                // failure.
                if (data.optBoolean("success")) {//消费-刷新权益
                    Logger2.info(PremiumController.getTag(), "消费临时权益成功，开始刷新权益")
                    //刷新权益
                    PremiumController.refreshRights(
                        PurchaseInfo.premiumStates, true,
                        RefreshRightCallback(key, packageCode, callback)
                    )
                } else {
                    Logger2.error(PremiumController.getTag(), "消费临时权益失败")
                    callback?.onResult(false)
                }
            } else {
                Logger2.error(PremiumController.getTag(), "消费临时权益失败")
                callback?.onResult(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(PremiumController.getTag(), "消费临时权益失败1")
            callback?.onResult(false)
        }
    }
}
