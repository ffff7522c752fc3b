/*
 * Holds one subscription's identity, active flag, billing cycle, period bounds, plan, payment
 * method and billing manager.
 */
package ch.tutti.common_domain.entities.subscription

data class Subscription(
    val id: Int,
    val active: Boolean,
    val cycle: Cycle,
    val periodStart: String,
    val periodEnd: String,
    val plan: Plan,
    val paymentMethod: PaymentMethod = PaymentMethod.UNKNOWN,
    val billingManager: BillingManager = BillingManager.UNKNOWN,
)
