/*
 * Effect carrying the id of a favorite item to open.
 */
package ch.tutti.catalog.favorites.event.effect

import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class OpenFavoriteItem(val itemId: ItemId) : ViewModelEffect
