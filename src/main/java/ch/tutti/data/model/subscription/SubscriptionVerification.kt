/*
 * Carries a purchase's product ID, token and order ID, with nullable response and signature.
 */
package ch.tutti.data.model.subscription

data class SubscriptionVerification(
    val platform: String = "android",
    val androidSubscriptionId: String,
    val purchaseToken: String,
    val orderId: String,
    val responseJson: String?,
    val signature: String?,
)
