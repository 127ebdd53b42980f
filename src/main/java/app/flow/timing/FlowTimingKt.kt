/*
 * Lets coroutine timing calls take a java.time.Duration. Each public function converts its
 * duration with toMillisSafe and passes the milliseconds to the kotlinx.coroutines function of the
 * same kind: debounce, sample, delay, select timeout, withTimeout or withTimeoutOrNull.
 */
package app.flow.timing

import java.time.Duration
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Converts to milliseconds: non-positive gives 0, up to one millisecond gives 1,
 * anything beyond Long.MAX_VALUE milliseconds gives Long.MAX_VALUE.
 */
private fun toMillisSafe(duration: Duration): Long {
    if (duration <= Duration.ZERO) return 0
    // A positive duration under one millisecond, such as 300 microseconds, becomes 1 instead of
    // being truncated to 0, so it still counts as a real wait.
    if (duration <= ChronoUnit.MILLIS.duration) return 1
    // Long.MAX_VALUE milliseconds is 9223372036854775 seconds and 807 milliseconds
    if (duration.seconds >= 9223372036854775L &&
        (duration.seconds != 9223372036854775L || duration.nano >= 807000000)
    ) return Long.MAX_VALUE
    // Below the clamp, toMillis truncates, so 2.9 ms gives 2. The check above keeps toMillis from
    // throwing ArithmeticException on overflow.
    return duration.toMillis()
}

/**
 * This uses debounce, so a value is emitted only after the timeout passes with no newer value.
 */
@FlowPreview
fun <T> Flow<T>.timeoutFlow(timeout: Duration): Flow<T> =
    this.debounce(toMillisSafe(timeout))

suspend fun delayFor(duration: Duration) = delay(toMillisSafe(duration))

fun <R> SelectBuilder<R>.onTimeout(duration: Duration, block: suspend () -> R) =
    onTimeout(toMillisSafe(duration), block)

@FlowPreview
fun <T> Flow<T>.sampleEvery(period: Duration): Flow<T> =
    this.sample(toMillisSafe(period))

suspend fun <T> withTimeout(duration: Duration, block: suspend CoroutineScope.() -> T): T =
    withTimeout(toMillisSafe(duration), block)

suspend fun <T> withTimeoutOrNull(duration: Duration, block: suspend CoroutineScope.() -> T): T? =
    withTimeoutOrNull(toMillisSafe(duration), block)
