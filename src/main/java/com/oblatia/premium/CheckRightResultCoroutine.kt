/*
 * Reports a right-check response to its callback on the calling thread: it shows a debug toast of
 * the raw body, then logs and passes true or false.
 */
package com.oblatia.premium

import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.Logger2
import app.helpers.AppHelper

class CheckRightResultCoroutine(
    private val result: HttpResult<Any>?,
    private val callback: ResultCallback?
) {
    fun run() {
        try {
            val msg = "/v3/right_check返回值:" + if (result != null && result.result != null)
                result.result.toString()
            else
                null
            AppHelper.showDebugToast(msg)
            // Success depends only on isSuccess, not on the body; a null result gives false, and a
            // thrown exception is printed without calling the callback.
            if (result != null && result.isSuccess) {
                Logger2.info(PremiumController.getTag(), "权益校验成功")
                callback?.onResult(true)
            } else {
                Logger2.error(PremiumController.getTag(), "权益校验失败")
                callback?.onResult(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
