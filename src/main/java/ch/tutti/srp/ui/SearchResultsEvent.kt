/*
 * Declares the closed set of actions the search results screen can report, each a ViewEvent.
 * Actions without data are singleton data objects, and the others are data classes holding the
 * values they need.
 */
package ch.tutti.srp.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.core.view.events.ViewEvent

/**
 * Because the class is sealed, all subtypes are declared here, so a when over an event can be
 * exhaustive without an else branch.
 */
sealed class SearchResultsEvent : ViewEvent {
    data object ScreenOpened : SearchResultsEvent()
    data object RefreshSearchResults : SearchResultsEvent()
    data object FilterButtonClicked : SearchResultsEvent()
    data object SearchBoxClicked : SearchResultsEvent()
    data object SortButtonClicked : SearchResultsEvent()
    /**
     * Equality compares both fields, so clicks on one listing with different isFavorite values are
     * unequal events.
     */
    data class FavoriteClicked(val isFavorite: Boolean, val listing: CatalogItem) :
        SearchResultsEvent()

    data class ListingClicked(val listing: CatalogItem) : SearchResultsEvent()
    data class ReturnedFromDetailsScreen(val lastViewedListingId: ItemId) : SearchResultsEvent()
    data object ScrollToTopClicked : SearchResultsEvent()
    data object BackPressed : SearchResultsEvent()

    /**
     * Only query is required; searchToken and categoryName may be null.
     */
    data class SearchSuggestionChosen(
        val query: Query,
        val searchToken: SearchToken?,
        val categoryName: String?,
    ) : SearchResultsEvent()

    /**
     * Unlike SearchSuggestionChosen, this requires a non-null token.
     */
    data class FilterApplied(
        val searchToken: SearchToken,
    ) : SearchResultsEvent()

    data object CreateSavedSearchButtonClicked : SearchResultsEvent()
    data object ClearSearchQueryClicked : SearchResultsEvent()
    data object MoreFeedItemsRequested : SearchResultsEvent()
    data class SortingChanged(val listingsSortType: ListingsSortType) : SearchResultsEvent()
    data object ClearFiltersClicked : SearchResultsEvent()
    /**
     * Only the SurveyFeedItem subtype is accepted, not any feed item.
     */
    data class SurveyBannerClicked(val surveyFeedItem: SearchResultFeedItem.SurveyFeedItem) : SearchResultsEvent()
    /**
     * Position is a plain Int with no range check here.
     */
    data class FeedItemDisplayed(val position: Int) : SearchResultsEvent()
}
