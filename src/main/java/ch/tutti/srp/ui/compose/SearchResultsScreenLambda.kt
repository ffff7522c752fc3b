/*
 * Wraps every callback of SearchResultScreenContent in a lambda that builds the matching
 * SearchResultsEvent and hands it to onViewEvent. User input travels from the content composable
 * through these lambdas to the one onViewEvent handler, which is the only way events leave this
 * screen. Screen state and both list states are passed through unchanged, so the caller keeps
 * ownership of them.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.srp.ui.SearchResultFeedItem
import ch.tutti.srp.ui.SearchResultsEvent
import ch.tutti.srp.ui.SearchResultsScreenState

// Content of SearchResultsScreen: turns each UI callback into a SearchResultsEvent for onViewEvent
@Composable
internal fun SearchResultsScreenContentHost(
    state: SearchResultsScreenState,
    onViewEvent: (SearchResultsEvent) -> Unit,
    contentListState: LazyListState,
    galleryListState: LazyListState,
) {
  // The run block only scopes the local lambdas; its value is the Unit returned by
  // SearchResultScreenContent and is thrown away.
  run {
    // Callbacks without arguments send an event that carries no payload, so every click on the
    // same control produces the same event.
    val onSearchBoxClicked: () -> Unit = { onViewEvent(SearchResultsEvent.SearchBoxClicked) }
    val onFilterButtonClicked: () -> Unit = { onViewEvent(SearchResultsEvent.FilterButtonClicked) }
    val onSortButtonClicked: () -> Unit = { onViewEvent(SearchResultsEvent.SortButtonClicked) }
    val onClearSearchQueryClicked: () -> Unit =
        { onViewEvent(SearchResultsEvent.ClearSearchQueryClicked) }
    // Both arguments are forwarded in order, so a call with (true, item) becomes
    // FavoriteClicked(true, item).
    val onFavoriteClicked: (Boolean, CatalogItem) -> Unit =
        { isFavorite, listing -> onViewEvent(SearchResultsEvent.FavoriteClicked(isFavorite, listing)) }
    val onListingClicked: (CatalogItem) -> Unit =
        { listing -> onViewEvent(SearchResultsEvent.ListingClicked(listing)) }
    val onMoreFeedItemsRequested: () -> Unit =
        { onViewEvent(SearchResultsEvent.MoreFeedItemsRequested) }
    val onScrollToTopClicked: () -> Unit = { onViewEvent(SearchResultsEvent.ScrollToTopClicked) }
    // The index is forwarded as given, with no bounds check here.
    val onFeedItemDisplayed: (Int) -> Unit =
        { index -> onViewEvent(SearchResultsEvent.FeedItemDisplayed(index)) }
    // This lambda is passed as onPullToRefresh, so a pull gesture sends RefreshSearchResults.
    val onRefreshSearchResults: () -> Unit =
        { onViewEvent(SearchResultsEvent.RefreshSearchResults) }
    val onCreateSavedSearchButtonClicked: () -> Unit =
        { onViewEvent(SearchResultsEvent.CreateSavedSearchButtonClicked) }
    // The event carries the whole survey feed item, not just an index.
    val onSurveyBannerClicked: (SearchResultFeedItem.SurveyFeedItem) -> Unit =
        { surveyFeedItem -> onViewEvent(SearchResultsEvent.SurveyBannerClicked(surveyFeedItem)) }
    val onClearFiltersClicked: () -> Unit = { onViewEvent(SearchResultsEvent.ClearFiltersClicked) }
    // Some local names differ from the parameter names: onClearSearchQueryClicked fills
    // onClearSearchBoxClicked and onSurveyBannerClicked fills onSurveyFeedItemClicked.
    SearchResultScreenContent(
        state = state,
        onSearchBoxClicked = onSearchBoxClicked,
        onFilterButtonClicked = onFilterButtonClicked,
        onSortButtonClicked = onSortButtonClicked,
        onClearSearchBoxClicked = onClearSearchQueryClicked,
        onFavoriteClicked = onFavoriteClicked,
        onListingClicked = onListingClicked,
        onMoreFeedItemsRequested = onMoreFeedItemsRequested,
        onScrollToTopClicked = onScrollToTopClicked,
        onFeedItemDisplayed = onFeedItemDisplayed,
        onPullToRefresh = onRefreshSearchResults,
        onCreateSavedSearchClicked = onCreateSavedSearchButtonClicked,
        onSurveyFeedItemClicked = onSurveyBannerClicked,
        onClearFiltersButtonClicked = onClearFiltersClicked,
        contentListState = contentListState,
        galleryListState = galleryListState
        )
      }

}
