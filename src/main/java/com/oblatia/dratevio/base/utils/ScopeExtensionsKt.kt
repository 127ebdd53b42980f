/*
 * Runs a suspending task in the receiver scope and turns any exception into a null result. When a
 * callback is given, it delivers that result on the main dispatcher. launchWithStart is the
 * Main-dispatched launch used for that callback step.
 */
package com.oblatia.dratevio.base.utils

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun <T> CoroutineScope.launchTask(
    asyncTask: suspend (CoroutineScope) -> T?,
    onResult: (suspend (CoroutineScope, T?) -> Unit)? = null
) {
    launch {
        // Cancellation is logged at debug level and any other throwable at error level. The
        // callback therefore cannot tell a failure from a task that returned null.
        val size = try {
            asyncTask?.invoke(this)
        } catch (ex: CancellationException) {
            DratevioLog.logDebug("CoroutineScope", "execute canceled")
            null //null(当asyncTask执行过程中抛出异常的情况下)
        } catch (ex: Throwable) {
            DratevioLog.logErrorThrowable("CoroutineScope", "execute", ex)
            null //null(当asyncTask执行过程中抛出异常的情况下)
        }
        // The callback runs in a separate child coroutine on Dispatchers.Main. Its exceptions are
        // logged and swallowed, so they never reach the scope.
        onResult?.let {
            launchWithStart {
                try {
                    onResult?.invoke(this, size)
                } catch (ex: CancellationException) {
                    DratevioLog.logDebug("CoroutineScope", "execute canceled")
                } catch (ex: Throwable) {
                    DratevioLog.logErrorThrowable("CoroutineScope", "execute", ex)
                }
            }
        }
    }
}

fun CoroutineScope.launchWithStart(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    // Adds Dispatchers.Main to the coroutine context.
    launch(context = Dispatchers.Main, start = start, block = block)
}
