package ch.tutti.favorites.ui

import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.favorites.FetchFavorites
import ch.tutti.common_domain.usecases.favorites.RemoveFromFavorites
import ch.tutti.data.network.NoInternet
import ch.tutti.favorites.R
import ch.tutti.ui.viewmodel.BaseViewModel2

class FavoritesViewModel(
    private val fetchFavorites: FetchFavorites,
    private val removeFromFavorites: RemoveFromFavorites,
    private val favoritesTracker: FavoritesTracker,
    private val languageManager: LanguageManager,
) : BaseViewModel2<FavoritesScreenState, FavoritesViewEvents, FavoritesViewEffect>(FavoritesScreenState()) {

    override suspend fun handleViewEvent(event: FavoritesViewEvents) {
        when (event) {
            FavoritesViewEvents.ScreenOpened -> {
                favoritesTracker.trackScreenOpened()
                loadFavorites()
            }
            FavoritesViewEvents.RefreshFavorites -> loadFavorites()
            FavoritesViewEvents.Back -> onNewEffect(FavoritesViewEffect.NavigateUp)
            is FavoritesViewEvents.FavoriteClicked -> onNewEffect(FavoritesViewEffect.OpenFavoriteItem(event.item.id.value))
            is FavoritesViewEvents.RemoveItemFromFavorite -> removeFavorite(event)
        }
    }

    private suspend fun loadFavorites() {
        onNewState(currentState.copy(loading = true, locale = languageManager.locale, timeZone = languageManager.timeZone))
        fetchFavorites()
            .onSuccess { onNewState(currentState.copy(favorites = it, loading = false, error = false)) }
            .onFailure {
                logger.error("Could not fetch favorites", it)
                onNewState(currentState.copy(loading = false, error = currentState.favorites == null))
                onNewEffect(if (it is NoInternet) FavoritesViewEffect.ShowNoInternetError else FavoritesViewEffect.ShowFetchingError)
            }
    }

    private suspend fun removeFavorite(event: FavoritesViewEvents.RemoveItemFromFavorite) {
        removeFromFavorites(event.item.id.value)
            .onSuccess {
                favoritesTracker.trackFavoriteRemoved(event.item)
                onNewState(currentState.copy(favorites = currentState.favorites?.filterNot { it.id == event.item.id }))
            }
            .onFailure {
                logger.error("Could not remove favorite ${event.item.id}", it)
                onNewEffect(
                    if (it is NoInternet) FavoritesViewEffect.ShowNoInternetError
                    else FavoritesViewEffect.ShowStateBarErrorMessage(R.string.error_retry)
                )
            }
    }
}
