/*
 * Purchase whose payment method must be a ReferredPayment, so it always carries a reference.
 */
package ch.tutti.common_domain.entities.billing

data class PurchasedItem(
    override val price: Int,
    override val paymentMethod: ReferredPayment,
) : Purchase()
