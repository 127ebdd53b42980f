/*
 * Wraps a lambda in a TaskGroupHelper.TaskCallback and queues it with TaskGroupHelper.addTask,
 * using the application context. runInBackground ignores any result, while
 * runInBackgroundWithCallback returns the lambda's value from onExcute and passes the value
 * onFinish receives to onUiFinish.
 */
package com.velmefen.seeyou.ui.util.kotlinext

import app.AppContextHolder
import com.oblatia.sdk.common.taskold.TaskGroupHelper

fun runInBackground(process: ( ) -> Unit) {
    TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
        override fun onFinish(result: Any?) {

        }

        override fun onExcute(): Any? {
            // Exceptions are printed and swallowed here, so a failing task does not propagate.
            try {
                process()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    })
}


fun runInBackgroundWithCallback(process: ( ) -> Any?, onUiFinish : (Any?) -> Unit) {
    TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
        override fun onFinish(result: Any?) {
            try {
                onUiFinish?.invoke(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onExcute(): Any? {
            // If process throws, the trace is printed and null becomes the returned result.
            return try {
                process()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    })
}
