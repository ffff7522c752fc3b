/*
 * Wraps a flow so that an upstream failure restarts collection while the predicate allows it. Each
 * pass collects the source into the outer collector. An emitted value resets the attempt counter,
 * so the counter only counts consecutive failures. Errors thrown downstream and cancellations skip
 * the retry and propagate.
 */
package ch.tutti.messaging.data.datasource.remote

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * Implementation of [FlowAutoRetry].
 */
class FlowAutoRetryImpl<T>(private val flow: Flow<T>) : FlowAutoRetry<T> {

    override fun withAutoRetry(
        predicate: suspend (FlowCollector<T>, Throwable, attempt: Int) -> Boolean
    ): Flow<T> = flow {
        // Kept across passes so that failures without emissions build up, e.g. two failing passes
        // in a row give attempt 2.
        var attempt = 0
        while (true) {
            val error = flow
                .onEach { attempt = 0 }
                .collectAndCatch(collector = this)
            if (error != null) {
                // Incremented before the predicate is asked, so the first failure is attempt 1; a
                // false answer rethrows the upstream error.
                attempt++
                if (predicate(this, error, attempt)) continue else throw error
            } else {
                // The upstream completed normally, so the wrapper completes too.
                return@flow
            }
        }
    }

    /**
     * Collects into [collector] and returns the upstream error, or null on completion.
     * Errors thrown by [collector] and cancellations are rethrown.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun <T> Flow<T>.collectAndCatch(collector: FlowCollector<T>): Throwable? {
        var fromDownstream: Throwable? = null
        return try {
            collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) = try {
                    collector.emit(value)
                } catch (exception: Exception) {
                    // Recorded so the outer catch can tell a downstream failure from an upstream
                    // one and rethrow it instead of retrying.
                    fromDownstream = exception
                    throw exception
                }
            })
            null
        } catch (exception: CancellationException) {
            // Caught first so that cancellation is never treated as a retryable upstream error.
            throw exception
        } catch (exception: Exception) {
            // Only the recorded downstream exception is rethrown; any other exception is returned
            // as the upstream error.
            if (exception == fromDownstream) throw exception else exception
        }
    }
}
