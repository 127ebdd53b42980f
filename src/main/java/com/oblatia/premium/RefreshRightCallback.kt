/*
 * Bridges a rights refresh to a ResultCallback: on success it logs the user's right status for the
 * key and package code, then forwards true; on failure it forwards false.
 */
package com.oblatia.premium

import com.oblatia.sdk.core.Logger2

class RefreshRightCallback(
    private val key: String?,
    private val packageCode: String?,
    private val callback: ResultCallback?
) : PremiumCallback() {
    override fun onResult(result: Boolean) {
        if (result) {
            val status: Int = PremiumController.getUserRightStatus(key, packageCode)
            val flag = status == 1 || status == 4
            Logger2.info(PremiumController.getTag(), "更新权益成功 status：" + status + " flag:" + flag)
            callback?.onResult(result)
        } else {
            Logger2.error(PremiumController.getTag(), "更新权益失败")
            callback?.onResult(false)
        }
    }
}
