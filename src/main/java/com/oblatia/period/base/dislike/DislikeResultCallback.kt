package com.oblatia.period.base.dislike

import com.oblatia.sdk.core.Logger2
import com.melnerix.callbacks.SimpleNetResultCallBack

/**
 * The answer to a submitted dislike: nothing waits for it, a failure is only logged.
 */
class DislikeResultCallback : SimpleNetResultCallBack<Any>() {
    override fun onFailure(code: Int, message: String?) {
        Logger2.warn("DislikeResultCallback", "dislike feedback failed: $code $message")
    }
}
