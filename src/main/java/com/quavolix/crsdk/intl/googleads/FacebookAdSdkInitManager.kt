/*
 * Keeps a once-only initialization flag and a list of waiting callbacks. The first initialize call
 * sets isInit and queues its listener. Later calls answer at once when isAlreadyInit is set and
 * otherwise join the queue.
 */
package com.quavolix.crsdk.intl.googleads

import callback.ResultCallback
import java.util.concurrent.CopyOnWriteArrayList

@Deprecated(message = "不手动初始化了")
object FacebookAdSdkInitManager {

    var isInit = false

    var isAlreadyInit = false
    var initTime = 0L

    private val callBaskList = CopyOnWriteArrayList<ResultCallback>()

    private fun notifyCallBack() {
        callBaskList.forEach { it.onResult("") }
        release()
    }

    private fun registerCallBack(listener: ResultCallback? = null) {
        listener ?: return
        // The same callback is queued only once, however many times initialize receives it.
        if (!callBaskList.contains(listener)) {
            callBaskList.add(listener)
        }
    }

    private fun release() {
        callBaskList.clear()
    }

    fun initialize(
        listener: ResultCallback? = null
    ) {
        if (isInit) {
            if (isAlreadyInit) {
                listener?.onResult("")
            } else {
                registerCallBack(listener)
            }
            return
        }
        isInit = true
        registerCallBack(listener)

    }
}
