package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.core.extensions.mapOnFailure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Verifies one purchase or several concurrently, routing each failure through
 * authenticationErrorHandler.
 */
class VerifySubscription(
  private val subscriptionRepository: SubscriptionRepository,
  private val authenticationErrorHandler: AuthenticationErrorHandler,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

  /**
   * Returns the repository's verification result unchanged on success.
   */
  suspend operator fun invoke(purchase: Purchase): Result<String> = verifyPurchaseInternal(purchase)

  suspend operator fun invoke(purchases: List<Purchase>): Result<Unit> {
    return withContext(ioDispatcher) {
      // Each purchase gets its own async child on ioDispatcher, so all verifications run at once.
      val deferredResults = purchases.map { purchase ->
        async {
          verifyPurchaseInternal(purchase)
        }
      }
      // awaitAll keeps list order, so results[i] belongs to purchases[i].
      val results = deferredResults.awaitAll()
      // Reports only the earliest failure by list position, and an empty list yields success.
      val firstFailure = results.find { result -> result.isFailure }
      if (firstFailure != null) {
        Result.failure(firstFailure.exceptionOrNull() ?: Exception(""))
      } else {
        Result.success(Unit)
      }
    }
  }

  private suspend fun verifyPurchaseInternal(purchase: Purchase): Result<String> {
    // The cast requires every Purchase to be a GooglePlayPurchase, and any other subtype throws
    // ClassCastException instead of returning a failure.
    return subscriptionRepository.verifyPayment(purchase as GooglePlayPurchase)
      .mapOnFailure { error -> authenticationErrorHandler.handle(error) }
  }
}
