/*
 * Holds the favorites screen's data and flags. A null favorites list means nothing has loaded yet.
 */
package ch.tutti.favorites.ui

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.viewmodel.state.ViewModelState
import java.util.Locale
import java.util.TimeZone

data class FavoritesScreenState(
    val favorites: List<CatalogItem>? = null,
    val timeZone: TimeZone? = null,
    val locale: Locale? = null,
    val loading: Boolean = false,
    val error: Boolean = false
) : ViewModelState {
    /**
     * If error is true, both flags are false and neither the shimmer nor the data is shown.
     */
    val isShimmerShown: Boolean
        get() = favorites == null && !error

    val isDataShown: Boolean
        get() = favorites != null && !error
}
