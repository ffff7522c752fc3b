/*
 * Defines the closed set of user actions that the home screen reports as view events, some of them
 * carrying the category, listing or search data needed to handle them.
 */
package ch.tutti.home.ui

import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.core.view.events.ViewEvent

/**
 * Being sealed, all subtypes are declared here, so an exhaustive when over HomeEvent must handle
 * each one.
 */
sealed class HomeEvent : ViewEvent {
    data object ScreenOpened : HomeEvent()
    data object RefreshPulled : HomeEvent()
    data object SearchBoxTapped : HomeEvent()

    data class CategoryChosen(
        val categoryId: CategoryId,
        val categoryName: CategoryName,
    ) : HomeEvent()

    data object ShowAllCategoriesTapped : HomeEvent()
    data object ShowAllLastSearchListingsTapped : HomeEvent()
    data class ListingTapped(val listing: CatalogItem, val section: HomeListingSection) : HomeEvent()
    data class FavoriteTapped(val isFavorite: Boolean, val listing: CatalogItem) : HomeEvent()
    data class FeaturedCategoryTapped(val featuredCategory: FeaturedCategory) : HomeEvent()

    data object NotificationPermissionRequested : HomeEvent()

    /**
     * All three fields are nullable, so handlers must cope with any of them missing.
     */
    data class SearchSuggestionChosen(
        val inputQuery: String?,
        val selectedQuery: String?,
        val searchToken: String?,
    ) : HomeEvent()
}
