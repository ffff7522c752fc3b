/*
 * Fetches purchased subscriptions for the given plan ids and converts each one to the data-model
 * purchase type. Any failure is logged and then folded into a failure Result, so the Single does
 * not signal an error.
 */
package ch.tutti.subscriptions.domain

import ch.tutti.core.logging.createLogger
import ch.tutti.data.model.billing.GooglePlayPayment
import ch.tutti.data.model.billing.GooglePlayPurchase
import ch.tutti.data.model.billing.Purchase
import ch.tutti.data.repository.billing.PurchaseRepository
import io.reactivex.Single

class FetchPurchasedSubscriptions(private val purchaseRepository: PurchaseRepository) {

    operator fun invoke(planIds: List<String>): Single<Result<List<Purchase>>> =
        purchaseRepository.getPurchasedSubscriptions(planIds).map { it.map(::toLegacyPurchase) }
            .doOnError { e ->
                createLogger().error("Error fetching purchased items", e)
            }
            .map { purchasedItems -> Result.success(purchasedItems) }
            .onErrorReturn { e -> Result.failure(e) }
}

/** The repository answers with common_domain billing purchases; this screen's chain reads data.model.billing ones. */
internal fun toLegacyPurchase(p: ch.tutti.common_domain.entities.billing.Purchase): Purchase =
    (p as ch.tutti.common_domain.entities.billing.GooglePlayPurchase).let {
        // Casts each purchase to the Google Play variant, so any other variant throws
        // ClassCastException; a null orderId becomes an empty string, and the payment is always
        // the GooglePlayPayment object.
        GooglePlayPurchase(it.price, GooglePlayPayment, it.sku, it.orderId.orEmpty(), it.purchaseToken, it.signature, it.jsonResponse, it.reference)
    }
