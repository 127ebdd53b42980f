/*
 * Holds a dp-to-px helper and a retry loop. The loop reposts a task on a Handler at a fixed
 * cadence until the task reports success or the retry count runs out.
 */
package com.oblatia.dratevio.base.utils

import android.os.Handler
import android.os.SystemClock
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 将 dp值 转为 px值
 */
fun dp(dp: Number): Float {
    return DeviceUtils2.dpToPx(FrameworkApplication.getContext(), dp.toFloat()).toFloat()
}

/**
 * 按指定延迟重试任务，直到成功退出(任务需要返回该状态）或次数用尽，可以是无限次重试
 *
 * @param handler        任务依赖的Handler对象
 * @param retryCount     重试次数; <= 0表示不限次数直到成功
 * @param delayMillis    延迟重试时间, >= 0
 * @param tryNow         task是否在马上执行
 * @param tryTask        任务代码，返回false表示任务未完成需要重试，返回true表示任务已成功完成
 */
fun postRetrying(handler: Handler,
                 retryCount: Int,
                 delayMillis: Long,
                 tryNow: Boolean = true,
                 tryTask: () -> Boolean) {
    // When retryCount <= 0 this counter stays at 1 because it is never decremented, so the task
    // repeats until it succeeds.
    var tryCount = if (retryCount > 0) retryCount else 1
    var nextStart = 0L
    val checkTaskRunnable: Runnable = object : Runnable {
        override fun run() {
            if (retryCount > 0) tryCount--
            val success = tryTask()
            if (!success && tryCount > 0) {
                // The drift between the scheduled start and now is subtracted so runs stay on a
                // fixed grid. For example, with a delay of 100 ms, a run that starts 30 ms late
                // gives sleepMillis = -30, so the next run is posted after 70 ms.
                val sleepMillis = nextStart - SystemClock.elapsedRealtime()
                nextStart += delayMillis
                handler.postDelayed(this, delayMillis + sleepMillis)
            }
        }
    }

    if (tryNow) {
        nextStart = SystemClock.elapsedRealtime()
        handler.post(checkTaskRunnable)
    } else {
        nextStart = SystemClock.elapsedRealtime() + delayMillis
        handler.postDelayed(checkTaskRunnable, delayMillis)
    }
}
