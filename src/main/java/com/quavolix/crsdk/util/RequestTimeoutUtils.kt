/*
 * Tracks a two-stage request, an ad stage followed by an SDK stage, and forwards each stage's
 * success, failure or timeout to timeOutCallBack. setTimeSetting records a start time, schedules
 * an ad timeout at CUT_OFF_TIME, and returns a TimeOutInnerCallBack whose state lives in captured
 * local variables. A reported ad success schedules the SDK timeout. SDK events are ignored until
 * the ad stage has finished, and ad events are ignored once the SDK stage has finished, so each
 * stage settles at most once.
 */
package com.quavolix.crsdk.util

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay

object RequestTimeoutUtils {
    /**
     * Milliseconds allowed for the ad stage, counted from startTime.
     */
    private const val CUT_OFF_TIME = 2500L

    //设置时间限制
    fun setTimeSetting(lifecycleOwner: LifecycleOwner, timeOutCallBack: TimeOutCallBack): TimeOutInnerCallBack {
        var adTimeOut = false
        var adRequestSuccess = false
        var adRequestFailure = false

        var sdkTimeOut = false
        var sdkRequestSuccess = false
        var sdkRequestFailure = false

        var startTime = 0L

        val callBack = object : TimeOutInnerCallBack {
            override fun adTimeOutCallback() {
                // Ad events are dropped once any SDK outcome is recorded or the ad already
                // succeeded or failed, so the ad timeout is reported at most once.
                if (sdkFinish()) return
                if (adRequestSuccess) return
                if (adRequestFailure) return

                adTimeOut = true
                timeOutCallBack.adTimeOutCallback()
            }

            override fun adIsTimeOut(): Boolean {
                return adTimeOut
            }

            override fun adRequestSuccessful() {
                if (sdkFinish()) return
                if (adTimeOut) return

                LifecycleScope(lifecycleOwner).execute({
                    // The SDK deadline is the unused part of the ad cutoff plus getTimeOut()
                    // multiplied by 1000. Example: success at 1000 ms with getTimeOut() = 3 gives
                    // div 1500 and time 1500 + 3000 = 4500. A non-positive div gives a delay of 0.
                    val div = CUT_OFF_TIME - (System.currentTimeMillis() - startTime)
                    val time: Long = if (div > 0) {
                        div + (timeOutCallBack.getTimeOut() * 1000).toLong()
                    } else 0

                    CRLogUtils.e("ReWardedManager", "setTimeSetting time ==$time , div = $div , getTimeOut = ${(timeOutCallBack.getTimeOut() * 1000).toLong()}")

                    delay(time)
                }, {
                    sdkTimeOutCallback()
                })

                adRequestSuccess = true
                timeOutCallBack.adRequestSuccessful()
            }

            override fun adRequestFailure() {
                if (sdkFinish()) return
                if (adTimeOut) return
                if (sdkTimeOut) return

                adRequestFailure = true
                timeOutCallBack.adRequestFailure()
            }

            override fun sdkTimeOutCallback() {
                // An SDK timeout is reported only after the ad stage succeeded or failed, never
                // after an ad timeout.
                if (!adFinish()) return
                if (sdkRequestSuccess) return
                if (sdkRequestFailure) return
                if (adTimeOut) return

                sdkTimeOut = true
                timeOutCallBack.sdkTimeOutCallback()
            }

            override fun sdkIsTimeOut(): Boolean {
                return sdkTimeOut
            }

            override fun sdkRequestSuccessful() {
                if (!adFinish()) return
                sdkRequestSuccess = true
                timeOutCallBack.sdkRequestSuccessful()
            }

            override fun sdkRequestFailure() {
                if (!adFinish()) return
                if (sdkTimeOut) return

                sdkRequestFailure = true
                timeOutCallBack.sdkRequestFailure()
            }

            private fun sdkFinish(): Boolean {
                return sdkRequestSuccess || sdkTimeOut || sdkRequestFailure
            }

            private fun adFinish(): Boolean {
                return adRequestSuccess || adTimeOut || adRequestFailure
            }

        }
        // Must be set before any ad callback arrives, because the SDK delay is computed from it.
        startTime = System.currentTimeMillis()
        CRLogUtils.e("ReWardedManager", "ff startTime = $startTime")
        LifecycleScope(lifecycleOwner).execute({
            val div = CUT_OFF_TIME
            delay(div)
        }, {
            callBack.adTimeOutCallback()
        })
        return callBack
    }
}
