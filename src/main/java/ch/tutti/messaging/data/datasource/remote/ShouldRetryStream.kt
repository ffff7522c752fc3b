/*
 * Decides whether a failed stream gets another attempt, logging the cause by exception type and
 * sleeping for a backoff before answering true.
 */
package ch.tutti.messaging.data.datasource.remote

import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.delay
import org.slf4j.Logger

// Waits for the backoff of the given attempt and returns true while an IOException may still be retried.
internal suspend inline fun <reified T> shouldRetryStream(
    logger: Logger,
    maxRetryNum: Int,
    backoffBases: Map<Int, Long>,
    e: Throwable,
    i: Int,
): Boolean {
    logger.warn("[MESSAGING] Retry [stream= ${T::class.java}] attempt $i")
    return if (e is IOException && i <= maxRetryNum) {
        when (e) {
            is UnknownHostException ->
                logger.warn("[MESSAGING] No internet [stream= ${T::class.java}]", e)
            is HeartbeatMissingException ->
                logger.warn("[MESSAGING] Hearbeat missing [stream= ${T::class.java}]", e)
            else ->
                logger.error("[MESSAGING] Cannot Format Data on ${T::class.java} stream", e)
        }
        // The seconds come from backoffBases for attempt i, or 120 when i has no entry, plus a
        // random 0 to 5, so a base of 10 gives 10000 to 15000 ms.
        val delayMillis = ((backoffBases[i] ?: 120L) + (0..5).random()) * 1_000
        logger.debug("Delay for $delayMillis")
        delay(delayMillis)
        true
    } else {
        logger.error("[MESSAGING] Stream error", e)
        false
    }
}
