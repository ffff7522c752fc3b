/*
 * Bundles what a promotion purchase for one listing needs (product, price override, voucher,
 * payment details and order id) into one Serializable value, and works out the price to charge.
 */
package ch.tutti.common_domain.entities.promote

import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.listing.CatalogItem
import java.io.Serializable
import java.util.UUID

data class PromoteArgs(
    val ad: CatalogItem.ListingItem,
    val adVisits: Int = 0,
    val sourcePage: String,
    val product: Product? = null,
    val priceNew: Int = -1, // negative means the product's current price is used
    val voucherCode: String = "",
    val paymentGroupId: String = "",
    val paymentMethod: PaymentMethod? = null,
    val refno: String = "",
    val orderID: String = UUID.randomUUID().toString()
) : Serializable {
    /**
     * A non-negative priceNew wins, even 0; otherwise the product's current price is used, and 0
     * if there is no product. For example, priceNew -1 with a current price of 500 gives 500.
     */
    val finalPrice: Int
        get() = priceNew.takeIf { it >= 0 } ?: product?.priceCurrent ?: 0
}
