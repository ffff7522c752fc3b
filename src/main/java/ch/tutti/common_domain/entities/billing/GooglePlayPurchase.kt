/*
 * Purchase that keeps the Google Play SKU, purchase token, signature and raw JSON response.
 * orderId may be null, and reference defaults to an empty string.
 */
package ch.tutti.common_domain.entities.billing

data class GooglePlayPurchase(
    override val price: Int,
    override val paymentMethod: PaymentMethod,
    val sku: String,
    val orderId: String?,
    val purchaseToken: String,
    val signature: String,
    val jsonResponse: String,
    val reference: String = "",
) : Purchase()
