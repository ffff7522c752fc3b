/*
 * Catalog events that add an item to favorites or remove it, each carrying one item id and typed
 * as Serializable.
 */
package ch.tutti.catalog.event

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ItemId

import java.io.Serializable

sealed interface CatalogViewEvent : ViewEvent, Serializable {
    data class AddItemToFavorite(val id: ItemId) : CatalogViewEvent
    data class RemoveItemFromFavorite(val id: ItemId) : CatalogViewEvent
}
