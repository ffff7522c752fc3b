/*
 * Selects how RetryWithDelay turns the retry count into a delay.
 */
package ch.tutti.core.rx

enum class RetryDelayStrategy {
    CONSTANT_DELAY,
    RETRY_COUNT,
    CONSTANT_DELAY_TIMES_RETRY_COUNT,
    CONSTANT_DELAY_RAISED_TO_RETRY_COUNT
}
