/*
 * Describes one subscription with its plan, cycle and string period bounds; billingManager is read
 * from the JSON key "platform" and defaults to UNKNOWN.
 */
package ch.tutti.data.model.subscription

import com.squareup.moshi.Json

data class Subscription(
    val id: Int,
    val active: Boolean,
    val cycle: Cycle,
    val periodStart: String,
    val periodEnd: String,
    val plan: Plan,
    val paymentMethod: PaymentMethod = PaymentMethod.UNKNOWN,
    @Json(name = "platform")
    val billingManager: BillingManager = BillingManager.UNKNOWN,
)
