/*
 * Wraps lambdas in TaskGroupHelper tasks bound to the app context. runAsync runs its work in
 * onExcute and drops the result. runAsyncWithCallback hands the value from process, or null if
 * process threw, to onUiFinish through onFinish. Exceptions in either stage are printed and never
 * rethrown.
 */
package com.quavolix.calendar.util.kotlinext

import app.AppContextHolder
import com.oblatia.sdk.common.taskold.TaskGroupHelper

public fun runAsync(process: () -> Unit) {
    TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
        override fun onFinish(result: Any?) {}
        override fun onExcute(): Any? {
            try {
                process()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    })
}
public fun runAsyncWithCallback(
    process: () -> Any?,
    onUiFinish: (Any?) -> Unit
) {
    TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
        override fun onFinish(result: Any?) {
            try {
                onUiFinish(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onExcute(): Any? {
            return try {
                process()
            } catch (e: Exception) {
                e.printStackTrace()
                // Null also signals failure, so onUiFinish cannot tell a thrown exception from a
                // process that returned null.
                null
            }
        }
    })
}
