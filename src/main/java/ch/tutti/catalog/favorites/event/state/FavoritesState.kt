/*
 * Immutable view model state that holds the list of Item values to show.
 */
package ch.tutti.catalog.favorites.event.state

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.ad.Item

data class FavoritesState(
    val favorites: List<Item>
) : ViewModelState
