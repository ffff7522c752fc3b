/*
 * Sends a Google Play purchase for server verification, retrying through the injected
 * RetryWithDelay policy, and returns the response message as a Result. Errors that outlast the
 * retries become a failure Result instead of an error.
 */
package ch.tutti.subscriptions.domain

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.RetryWithDelay
import ch.tutti.data.model.billing.GooglePlayPurchase
import ch.tutti.data.model.billing.Purchase
import ch.tutti.data.repository.subscription.SubscriptionRepository
import io.reactivex.Observable
import org.slf4j.Logger

class VerifySubscription(
    private val subscriptionRepository: SubscriptionRepository,
    private val retryWithDelay: RetryWithDelay,
) {

    private val logger: Logger = createLogger()

    operator fun invoke(item: Purchase): Observable<Result<String>> =
        subscriptionRepository.verifyPayment(item as GooglePlayPurchase)
            .toObservable()
            .retryWhen(retryWithDelay)
            .map { response ->
                Result.success(response.message).also {
                    // Logs at debug level the same message string that the success Result carries.
                    logger.debug("Verify payment success. Response: \"$it\"")
                }
            }
            .onErrorReturn { throwable -> Result.failure(throwable) }
}
