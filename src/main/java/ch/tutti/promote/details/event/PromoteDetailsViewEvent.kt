/*
 * Declares the events of the promote details screen: a pay click, a product choice, screen
 * creation with order and listing data, and a voucher code request.
 */
package ch.tutti.promote.details.event

import ch.tutti.R
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.core.view.events.ViewEvent

sealed class PromoteDetailsViewEvent : ViewEvent {

    /**
     * Subclasses ViewClickEvent tied to R.id.submitButton rather than the sealed parent, so it is
     * not a PromoteDetailsViewEvent.
     */
    data class PayButtonClickEvent(
        val promoteArgs: PromoteArgs
    ) : ViewClickEvent(R.id.submitButton)

    data class SelectProduct(
        val product: Product
    ) : PromoteDetailsViewEvent()

    data class ViewCreated(
        val orderId: String,
        val item: CatalogItem.ListingItem,
        val product: Product?,
        val sourcePage: String,
        val paymentGroupId: String
    ) : PromoteDetailsViewEvent()

    data class VoucherRequest(
        val code: String,
    ) : PromoteDetailsViewEvent()
}
