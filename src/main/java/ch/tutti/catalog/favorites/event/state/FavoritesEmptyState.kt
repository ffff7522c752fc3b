/*
 * Singleton view model state that carries no data at all.
 */
package ch.tutti.catalog.favorites.event.state

import ch.tutti.core.viewmodel.state.ViewModelState

object FavoritesEmptyState : ViewModelState
