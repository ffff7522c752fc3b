/*
 * Sends favorite events from the catalog to the matching use case. An add event wraps the item's
 * id value in a new ItemId, a remove event passes the raw value, and any other event returns a
 * failed Result.
 */
package ch.tutti.pdp.domain

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.usecases.favorites.AddToFavorites
import ch.tutti.common_domain.usecases.favorites.RemoveFromFavorites

class HandleItemFavoriteEvents(
    private val removeFromFavorites: RemoveFromFavorites,
    private val addToFavorites: AddToFavorites,
) {

    suspend operator fun invoke(event: CatalogViewEvent): Result<Unit> {
        return when (event) {
            is CatalogViewEvent.AddItemToFavorite -> addToFavorites(ItemId(event.item.id.value))
            is CatalogViewEvent.RemoveItemFromFavorite -> removeFromFavorites(event.item.id.value)
            else -> Result.failure(Exception("Unknown event"))
        }
    }

}
