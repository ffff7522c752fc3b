/*
 * Holds the promote screen's order, listing, optional product, price, voucher code and payment
 * group as one value.
 */
package ch.tutti.promote.details.event

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.promote.Product

data class PromoteState(
    val orderId: String,
    val item: CatalogItem.ListingItem,
    val product: Product?,
    val price: Int,
    val voucherCode: String?= null,
    val sourcePage: String,
    val paymentGroupId: String
) {
    /**
     * Integer division drops the remainder: a price of 1990 yields 19.
     */
    val priceInChf: Int get()  = price / 100
}
