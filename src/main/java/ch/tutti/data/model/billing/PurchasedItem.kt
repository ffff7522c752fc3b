/*
 * A purchase whose payment method must be a ReferredPayment, so it always carries a reference
 * string.
 */
package ch.tutti.data.model.billing

data class PurchasedItem(
    override val price: Int,
    override val paymentMethod: ReferredPayment
) : Purchase()
