/*
 * Effect carrying the id of a favorite item to remove.
 */
package ch.tutti.catalog.favorites.event.effect

import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class RemoveFavoriteItem(val itemId: ItemId) : ViewModelEffect
