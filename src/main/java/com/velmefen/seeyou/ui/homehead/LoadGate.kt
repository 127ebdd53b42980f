/*
 * Waits until a set number of rows have reported or a timeout passes, then gives the caller 0 if
 * any row reported visible and 20200001 otherwise. A CountDownLatch counts the reports, a queued
 * TaskGroupHelper task blocks on it, and that task's onFinish delivers the status.
 */
package com.velmefen.seeyou.ui.homehead

import app.AppContextHolder
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LoadGate : SwitchShowListener {
    private var latch: CountDownLatch? = null
    private var shown: Boolean = false

    private fun releaseOne() {
        latch?.countDown()
    }

    override fun onShowChanged(isShow: Boolean) {
        // Only ever set to true, so a later hidden report cannot undo an earlier visible one.
        if (isShow) shown = true
        releaseOne()
    }

    fun releaseAll() {
        latch?.also {
            // Snapshot of the remaining count. With 3 items and one report it is 2, so two more
            // countdowns open the latch.
            val count = it.count
            for (i in 0 until count) {
                releaseOne()
            }
        }
    }

    fun start(itemCount: Int, allFinish: (status: Int) -> Unit, timeOut: Long = 5, timeOutUnit: TimeUnit = TimeUnit.SECONDS) {
        latch = CountDownLatch(itemCount)
        TaskGroupHelper.addTask(AppContextHolder.getContext(), LoadGateTask(allFinish, this, timeOut, timeOutUnit))
    }

    private class LoadGateTask(private val allFinish: (status: Int) -> Unit, private val loadGate: LoadGate, private val timeOut: Long, private val timeOutUnit: TimeUnit) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any? {
            try {
                // A timeout or an exception here only ends the wait; onExcute still returns
                // normally.
                loadGate.latch?.await(timeOut, timeOutUnit)
            } catch (e: Exception) {
            }
            return null
        }

        override fun onFinish(result: Any?) {
            allFinish(if (loadGate.shown) 0 else 20200001)
        }
    }
}
