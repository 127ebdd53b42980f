/*
 * Helpers that run a block either through TaskManager or on the main thread. launchTask submits a
 * builder-configured action under the builder's name, and the runOnMain functions post blocks to
 * the shared main-thread handler.
 */
@file:JvmName("TaskUtilsKt")

package com.oblatia.framework.ui.kotlincore

import com.oblatia.sdk.common.task.TaskManager

fun launchTask(block: TaskBuilder.() -> Unit) {
    val taskBuilder = TaskBuilder()
    taskBuilder.block()

    TaskManager.getInstance().submitRunnable(taskBuilder.name, Runnable {
        // The action is read only when the runnable runs, so the builder block must set it; a null
        // action throws at that point.
        taskBuilder.action!!.invoke()
    })
}

fun runOnMainDelayed(delayTIme: Long, block: () -> Unit) {
    MainHandler.instance.postDelayed(Runnable { block.invoke() }, delayTIme)
}

fun runOnMain(block: () -> Unit) {
    MainHandler.instance.post(Runnable { block.invoke() })
}
