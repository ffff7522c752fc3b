/*
 * Acts as a retryWhen handler that resubscribes after a timed delay until the error count reaches
 * maxRetries, then forwards the error. Each error bumps a counter, delaySeconds turns it into
 * seconds per the strategy, and a timer on timeScheduler triggers resubscription.
 */
package ch.tutti.core.rx

import ch.tutti.core.logging.createLogger
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import org.slf4j.Logger

class RetryWithDelay(
    private val maxRetries: Int = DEFAULT_RETRY_NUMBER,
    private val retryDelaySeconds: Long = DEFAULT_DELAY_IN_SECONDS,
    private val retryDelayStrategy: RetryDelayStrategy = RetryDelayStrategy.CONSTANT_DELAY,
    private val timeScheduler: Scheduler
) : Function<Observable<out Throwable>, Observable<*>> {

    private val logger: Logger = createLogger()

    private var retryCount = 0

    override fun apply(attempts: Observable<out Throwable>): Observable<*> =
        attempts.flatMap { throwable ->
            retryCount++

            if (retryCount < maxRetries) {
                // The delay is read after the increment, so the first retry uses count 1; with
                // maxRetries 5 there are four retries before the fifth error passes through.
                val delay = delaySeconds()
                logger.debug("Retrying in $delay seconds")
                // When this Observable calls onNext, the original
                // Observable will be retried (i.e. re-subscribed).
                Observable.timer(delay, TimeUnit.SECONDS, timeScheduler)
            } else {
                // Max retries hit. Just pass the error along.
                logger.warn("Max retries hit. Just pass the error along.")
                // Cleared so this instance counts afresh for its next error sequence.
                retryCount = 0
                Observable.error(throwable)
            }
        }

    private fun delaySeconds(): Long = when (retryDelayStrategy) {
        RetryDelayStrategy.CONSTANT_DELAY -> retryDelaySeconds
        RetryDelayStrategy.RETRY_COUNT -> retryCount.toLong()
        RetryDelayStrategy.CONSTANT_DELAY_TIMES_RETRY_COUNT -> retryDelaySeconds * retryCount.toLong()
        // Example with 5 seconds: retries wait 5, 25, 125, 625 seconds; RETRY_COUNT ignores
        // retryDelaySeconds.
        RetryDelayStrategy.CONSTANT_DELAY_RAISED_TO_RETRY_COUNT -> retryDelaySeconds.toDouble().pow(retryCount.toDouble()).toLong()
    }

    companion object {
        const val DEFAULT_DELAY_IN_SECONDS = 5L
        const val DEFAULT_RETRY_NUMBER = 5
    }
}
