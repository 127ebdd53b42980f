/*
 * Reports one temporary right through the premium manager, then checks the reply's data.success
 * flag on the main thread. On success it either consumes the right or refreshes the user's rights,
 * passing the stored callback along. run must be called from a coroutine: the network call runs in
 * the caller's context, and only the result handling switches to Dispatchers.Main. With no premium
 * manager the result is null, and the callback gets false.
 */
package com.oblatia.premium

import app.billing.PurchaseInfo
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上报临时权益：reports a finished temporary right (for example after a reward), then either
 * consumes it or refreshes the user's rights. The callback gets false when the report fails.
 */
class FinishTempPremiumCoroutine(
    private val rightCode: String?,
    private val groupId: Int?,
    private val packageId: Int?,
    private val uniqId: String?,
    private val rightType: String?,
    private val tmpType: Int?,
    private val consume: Boolean,
    private val packageCode: String?,
    private val callback: PremiumCallback?
) {
    suspend fun run() {
        val result: HttpResult<Any>? = PremiumController.getPremiumManager()
            ?.unlockRight(rightCode, groupId, packageId, uniqId, rightType, tmpType)
        withContext(Dispatchers.Main) {
            val success = try {
                // The reply is turned to text and parsed. For example {"data":{"success":true}}
                // gives true, while a missing or non-object data, or a missing flag, gives false.
                val data = JSON.parseObject(result?.result?.toString())?.get("data") as? JSONObject
                data?.getBoolean("success") == true
            } catch (e: Exception) {
                // A parse error counts as a failed report instead of propagating.
                e.printStackTrace()
                false
            }
            // Both the HTTP result and the data.success flag must hold.
            if (result != null && result.isSuccess && success) {
                if (consume) {
                    Logger2.info(PremiumController.getTag(), "上报临时权益成功，开始消费权益")
                    PremiumController.consumeRight(packageCode, rightCode, callback)
                } else {
                    Logger2.info(PremiumController.getTag(), "上报临时权益成功，开始刷新权益")
                    PremiumController.refreshRights(PurchaseInfo.premiumStates, true, callback)
                }
            } else {
                Logger2.error(PremiumController.getTag(), "上报临时权益失败")
                callback?.onResult(false)
            }
        }
    }
}
