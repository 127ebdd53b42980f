/*
 * Starts the Google Mobile Ads SDK once per process and tells each waiting callback when it
 * finishes. The first initialize call sets isInit, queues its listener and calls
 * MobileAds.initialize. Calls made before completion only queue, and calls made after completion
 * get onResult at once. The completion callback sets isAlreadyInit, records the elapsed time and
 * empties the queue after notifying it.
 */
package com.quavolix.crsdk.intl.googleads

import app.AppContextHolder
import com.google.android.gms.ads.MobileAds
import callback.ResultCallback
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object GoogleAdSdkInitManager {


    var isInit = false

    var isAlreadyInit = false
    /**
     * Milliseconds from the initialize call to the SDK's completion callback.
     */
    var initTime = 0L
    val otherUpload = JSONObject()
    var initMainThreadTime = 0L

    private val callBaskList = CopyOnWriteArrayList<ResultCallback>()

    /**
     * Clearing the queue after notifying means each queued callback is called once.
     */
    private fun notifyCallBack() {
        callBaskList.forEach { it.onResult("") }
        release()
    }

    private fun registerCallBack(listener: ResultCallback? = null) {
        listener ?: return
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

        val startTime = System.currentTimeMillis()
        MobileAds.initialize(AppContextHolder.getContext()) {
            isAlreadyInit = true
            initTime = System.currentTimeMillis() - startTime
            notifyCallBack()
        }
        // Time spent inside MobileAds.initialize before it returned on the calling thread, unlike
        // initTime, which waits for completion.
        initMainThreadTime = System.currentTimeMillis() - startTime

    }
}
