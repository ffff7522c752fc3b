/*
 * Bundles a promote request with its chosen payment method and an initial integer price.
 */
package ch.tutti.promote.model

import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.data.repository.catalog.promote.PromoteRequest

data class PromoteItemCheckout(
    val promoteRequest: PromoteRequest,
    val paymentMethod: PaymentMethod,
    val initialPrice: Int,
)
