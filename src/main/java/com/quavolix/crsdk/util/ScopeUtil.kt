/*
 * Helpers that start a coroutine in the receiver scope, get a value and then pass it to an
 * optional callback launched on the main dispatcher. execute computes the value from a suspend
 * block, execute2 awaits a given Deferred, and executeDelay builds on execute. Failures are logged
 * through CRLogUtils and not rethrown.
 */
package com.quavolix.crsdk.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> CoroutineScope.execute(
    asyncTask: suspend (CoroutineScope.() -> T),
    mainCallback: (suspend (CoroutineScope.(result: T?) -> Unit))? = null
) {
    launch {
        // Stays null when the task throws or is cancelled, so the callback gets null in those
        // cases too; a nullable T cannot tell a real null apart from a failure.
        var result: T? = null
        try {
            result = asyncTask()
        } catch (e: CancellationException) {
            CRLogUtils.d("CoroutineScope", "execute canceled")
        } catch (e: Throwable) {
            CRLogUtils.e("CoroutineScope", "execute", e)
        }

        mainCallback?.run {
            ui {
                try {
                    // A throwing callback is caught and logged here, so it never reaches the outer
                    // coroutine or its scope.
                    mainCallback(result)
                } catch (e: CancellationException) {
                    CRLogUtils.d("CoroutineScope", "execute canceled")
                } catch (e: Throwable) {
                    CRLogUtils.e("CoroutineScope", "execute", e)
                }
            }
        }
    }
}

/**
 * Same flow as execute, but the value comes from awaiting an existing Deferred; a null Deferred
 * simply yields a null result.
 */
fun <T> CoroutineScope.execute2(
    def: Deferred<T>?,
    mainCallback: (suspend (CoroutineScope.(result: T?) -> Unit))? = null
) {
    launch {
        var result: T? = null
        try {
            result = def?.await()
        } catch (e: CancellationException) {
            CRLogUtils.d("CoroutineScope", "execute canceled")
        } catch (e: Throwable) {
            CRLogUtils.e("CoroutineScope", "execute", e)
        }

        mainCallback?.run {
            ui {
                try {
                    mainCallback(result)
                } catch (e: CancellationException) {
                    CRLogUtils.d("CoroutineScope", "execute canceled")
                } catch (e: Throwable) {
                    CRLogUtils.e("CoroutineScope", "execute", e)
                }
            }
        }
    }
}

/**
 * After waiting time milliseconds, callback runs on the main dispatcher via execute's callback
 * step, for example 500 runs it about half a second later.
 */
fun CoroutineScope.executeDelay(time: Long, callback: (() -> Unit)) {
    execute({
        delay(time)
    }) {
        callback()
    }
}

fun CoroutineScope.ui(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    // Needs a Main dispatcher on the classpath; passing CoroutineStart.LAZY leaves the job
    // unstarted because the Job is not returned.
    launch(context = Dispatchers.Main, start = start, block = block)
}
