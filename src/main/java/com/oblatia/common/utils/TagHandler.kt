package com.oblatia.common.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks only while the tag given by the checker still matches this handler's tag
 */
class TagHandler<T>(
    val tag: T?,
    handler: Handler? = null
) {

    val handler: Handler = handler ?: Handler(Looper.getMainLooper())

    /**
     * runnable task execute if current tag equals the latest tag
     */
    fun postDelayedIfTag(timeInMilliseconds: Long, checker: () -> T?, runnable: () -> Unit) {
        // The checker is called when the delay expires, not at posting time, so a tag changed in
        // between cancels the task.
        handler.postDelayed({
            if (checker() == tag) {
                runnable()
            }
        }, timeInMilliseconds)
    }

    fun runIfTagEquals(tag: T?, runnable: () -> Unit) {
        // Compares against the given tag, not the checker; two null tags count as equal.
        if (this.tag == tag) {
            runnable()
        }
    }
}
