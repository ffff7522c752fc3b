package ch.tutti.favorites.ui

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.view.events.ViewEvent

sealed class FavoritesViewEvents : ViewEvent {
    data object ScreenOpened : FavoritesViewEvents()
    data object RefreshFavorites : FavoritesViewEvents()
    data object Back : FavoritesViewEvents()
    data class FavoriteClicked(val item: CatalogItem) : FavoritesViewEvents()
    data class RemoveItemFromFavorite(val item: CatalogItem) : FavoritesViewEvents()
}
