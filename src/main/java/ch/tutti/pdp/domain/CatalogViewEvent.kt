/*
 * View events that ask to add a listing to favorites or remove it, each carrying the affected
 * Item.
 */
package ch.tutti.pdp.domain

import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.core.view.events.ViewEvent
import java.io.Serializable

sealed interface CatalogViewEvent: ViewEvent, Serializable {
    data class AddItemToFavorite(
        val item: Item
    ) : CatalogViewEvent

    data class RemoveItemFromFavorite(
        val item: Item
    ) : CatalogViewEvent
}
