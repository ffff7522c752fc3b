package ch.tutti.messaging.data.datasource.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowAutoRetry] that provides support for retrying to collect the same [Flow] in case of failure.
 *
 * The count of attempts starts back from 0 every time the [Flow] emits a value, so the attempt number only counts
 * consecutive failures. This allows the caller to stop collecting if the number of attempts reaches a maximum value.
 */
interface FlowAutoRetry<T> {

    /**
     * Returns a [Flow] that will retry to emit values after any error occurred.
     *
     * @param predicate the logic to stop this [Flow] from retrying. It receives the [FlowCollector], the [Throwable]
     * that caused that error and the number of the current attempt. Returning false rethrows the error.
     */
    fun withAutoRetry(
        predicate: suspend (
            FlowCollector<T>,
            Throwable,
            attempt: Int
        ) -> Boolean
    ): Flow<T>
}

/** Retries this flow while [predicate] answers true for the failure and the attempt number. */
fun <T> Flow<T>.withAutoRetry(predicate: suspend (Throwable, attempt: Int) -> Boolean): Flow<T> =
    FlowAutoRetryImpl(this).withAutoRetry { _, error, attempt -> predicate(error, attempt) }
