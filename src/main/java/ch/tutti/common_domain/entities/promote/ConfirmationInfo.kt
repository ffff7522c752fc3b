/*
 * Bundles one listing item with an optional promotion option, payment method, promotion name and
 * message for confirmation; strings default to empty and edit mode to false.
 */
package ch.tutti.common_domain.entities.promote

import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.listing.CatalogItem
import java.io.Serializable

/**
 * Being Serializable, every property type, including the listing item, must serialize too.
 */
data class ConfirmationInfo(
    val item: CatalogItem.ListingItem,
    val promotionOption: PromotionOption? = null,
    val promotionName: String = "",
    val paymentMethod: PaymentMethod? = null,
    val message: String = "",
    val isEditMode: Boolean = false,
) : Serializable
