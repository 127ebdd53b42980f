/*
 * Consumes a temporary right through the premium manager, then passes the result, with the key and
 * package code, to ConsumeRightResultCoroutine on the main dispatcher.
 */
package com.oblatia.premium

import com.oblatia.sdk.common.http.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * 消费临时权益
 */
class ConsumeRightCoroutine(
    private val packageCode: String?,
    private val rightCode: String?,
    private val callback: ResultCallback?,
    private val key: String?
) {
    suspend fun run() {
        // A new random UUID is made on every run and sent with the package and right codes.
        val uuid = UUID.randomUUID().toString()
        val result: HttpResult<Any>? =
            PremiumController.getPremiumManager()
                ?.consumeRight(packageCode, uuid, rightCode)
        withContext(Dispatchers.Main) {
            ConsumeRightResultCoroutine(result, callback, key, packageCode).run()
        }
    }
}
