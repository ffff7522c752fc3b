/*
 * Bundles an ad, its promotion product, an optional price override and payment choices into one
 * Serializable value that gets a new random order ID by default.
 */
package ch.tutti.promote.model

import ch.tutti.api.models.promote.Product
import ch.tutti.api.models.shared.Item
import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.promote.generateOrderId

import java.io.Serializable

data class PromoteArgs(
    val ad: Item,
    val adVisits: Int = 0,
    val sourcePage: String,
    val product: Product? = null,
    private val priceNew: Int = -1,
    val voucherCode: String = "",
    val paymentGroupId: String = "",
    val paymentMethod: PaymentMethod? = null,
    private val refno: String = "",
    val orderID: String = generateOrderId()
) : Serializable {
    /**
     * A negative priceNew means no override, so the default -1 falls through to the product's
     * current price, or 0 without a product.
     */
    fun getFinalPrice() = priceNew.takeIf { it >= 0 } ?: product?.priceCurrent ?: 0
}
