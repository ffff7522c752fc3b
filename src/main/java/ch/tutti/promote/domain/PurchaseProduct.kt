/*
 * Starts a purchase of a product with a referred payment through the purchase repository and wraps
 * each emitted Purchase in a successful Result. An upstream error becomes one final
 * Result.failure, after which the Observable completes.
 */
package ch.tutti.promote.domain

import ch.tutti.common_domain.entities.billing.Product
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.ReferredPayment
import ch.tutti.data.repository.billing.PurchaseRepository

import io.reactivex.Observable

class PurchaseProduct(
    private val purchaseRepository: PurchaseRepository
) {
    operator fun invoke(
        product: Product,
        method: ReferredPayment
    ): Observable<Result<Purchase>> {
        return purchaseRepository
            .promote(product, method)
            .map { Result.success(it) }
            .onErrorReturn { Result.failure(it) }
    }
}
