/*
 * Records a Google Play purchase: the price and payment method, plus the sku, order id, purchase
 * token, signature and raw JSON response. The reference argument is optional.
 */
package ch.tutti.data.model.billing

data class GooglePlayPurchase(
    override val price: Int,
    override val paymentMethod: PaymentMethod,
    val sku: String,
    val orderId: String,
    val purchaseToken: String,
    val signature: String,
    val jsonResponse: String,
    val reference: String = ""
) : Purchase()
