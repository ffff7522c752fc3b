/*
 * Defines the closed set of one-off effects the search results view model can emit to its screen,
 * covering navigation, scrolling, dialogs and messages. Objects stand for effects without data,
 * and data classes carry the values the receiver needs.
 */
package ch.tutti.srp.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.home.ui.PostAuthAction
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SearchResultsEffect : ViewModelEffect {
    data object LaunchFiltersScreen : SearchResultsEffect()

    data class LaunchDetailsScreen(
        val listingId: ItemId,
    ) : SearchResultsEffect()

    data class LaunchAuthenticationScreen(
        val postAuthAction: PostAuthAction,
    ) : SearchResultsEffect()

    data class ScrollToPosition(
        val position: Int,
        val smoothScroll: Boolean,
    ) : SearchResultsEffect()

    data class ScrollToGalleryPosition(
        val position: Int,
    ) : SearchResultsEffect()

    data class LaunchURL(
        val url: String,
    ) : SearchResultsEffect()

    data class LaunchSearchSuggestionsScreen(
        val currentQuery: Query,
    ) : SearchResultsEffect()

    data object NavigateBack : SearchResultsEffect()

    /**
     * The message defaults to null, so an error can be raised without any text.
     */
    data class ShowError(
        val message: String? = null,
    ) : SearchResultsEffect()

    data object ShowNoInternet : SearchResultsEffect()

    data object ShowSavedSearchCreatedConfirmation : SearchResultsEffect()
    /**
     * Carries the sort type the dialog opens with.
     */
    data class LaunchSortDialog(val initialSelectedSortType: ListingsSortType) : SearchResultsEffect()
}
