/*
 * Carries purchase details for subscription verification; platform defaults to android, and three
 * of the fields may be null.
 */
package ch.tutti.common_domain.entities.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionVerification(
    val platform: String = "android",
    val androidSubscriptionId: String,
    val purchaseToken: String,
    val orderId: String?,
    val responseJson: String?,
    val signature: String?,
)
