/*
 * Submits a promotion request and turns the response into a priced PromoteItem plus a
 * ReferredPayment that carries the returned reference and the chosen payment method. Any upstream
 * error, and an empty reference, arrive as a failed Result rather than an error signal.
 */
package ch.tutti.promote.domain

import ch.tutti.common_domain.entities.billing.PromoteItem
import ch.tutti.common_domain.entities.billing.ReferredPayment
import ch.tutti.data.repository.catalog.promote.PromoteRepository
import ch.tutti.promote.model.PromoteItemCheckout

import io.reactivex.Single

class PromoteProduct(
    private val promoteRepository: PromoteRepository
) {
    operator fun invoke(
        checkoutItem: PromoteItemCheckout
    ): Single<Result<Pair<PromoteItem, ReferredPayment>>> {
        return promoteRepository.promote(checkoutItem.promoteRequest)
            .map { it.newAmount to it.refno }
            .map { (newAmount, reference) ->
                createPromoteItem(newAmount, checkoutItem.initialPrice) to ReferredPayment(reference, checkoutItem.paymentMethod)
            }.map { (item, payment) ->
                if (payment.reference.isEmpty()) {
                    // A response whose refno is empty is reported as a failure even though the
                    // request itself succeeded.
                    Result.failure(IllegalStateException("Reference is Empty."))
                } else {
                    Result.success(item to payment)
                }
            }.onErrorReturn { Result.failure(it) }
    }

    /**
     * Negative amounts fall back to the initial price: newAmount -1 with initialPrice 500 gives
     * price 500, while newAmount 0 stays 0.
     */
    private fun createPromoteItem(newAmount: Int, initialPrice: Int): PromoteItem {
        return PromoteItem(
            price = newAmount.takeUnless { it < 0 } ?: initialPrice
        )
    }
}
