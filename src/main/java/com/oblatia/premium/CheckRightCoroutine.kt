/*
 * Checks one right code through the premium manager and hands the result to
 * CheckRightResultCoroutine on the main dispatcher; with no manager the result is null, which
 * reports false.
 */
package com.oblatia.premium

import com.oblatia.sdk.common.http.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckRightCoroutine(private val rightCode: String?, private val callback: ResultCallback?) {
    suspend fun run() {
        val result: HttpResult<Any>? = PremiumController.getPremiumManager()
            ?.checkRight(rightCode)
        withContext(Dispatchers.Main) {
            CheckRightResultCoroutine(result, callback).run()
        }
    }
}
