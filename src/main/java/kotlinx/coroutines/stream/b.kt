/*
 * Flow that emits a Java Stream's elements in order and can be collected only once.
 */
package kotlinx.coroutines.stream

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.stream.Stream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class b<T>(private val stream: Stream<T>) : Flow<T> {
    
    // Accessed only through CONSUMED_UPDATER
    @Volatile
    private var consumed = 0
    
    override suspend fun collect(collector: FlowCollector<T>) {
        // Compare-and-set from 0 to 1 lets exactly one collect call through, even across threads;
        // any later call throws.
        if (!CONSUMED_UPDATER.compareAndSet(this, 0, 1)) {
            throw IllegalStateException("Stream.consumeAsFlow can be collected only once")
        }
        try {
            stream.iterator().forEach {
                collector.emit(it)
            }
        } finally {
            // The stream is closed whether emission finishes, fails or is cancelled.
            stream.close()
        }
    }
    
    companion object {
        private val CONSUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(b::class.java, "consumed")
    }
}
