package ch.tutti.favorites.ui

import androidx.annotation.StringRes
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class FavoritesViewEffect : ViewModelEffect {
    data class OpenFavoriteItem(val itemId: String) : FavoritesViewEffect()
    data object NavigateUp : FavoritesViewEffect()
    data object ShowNoInternetError : FavoritesViewEffect()
    data class ShowStateBarErrorMessage(@StringRes val stringResId: Int, val message: String? = null) : FavoritesViewEffect()
    data object ShowFetchingError : FavoritesViewEffect()
}
