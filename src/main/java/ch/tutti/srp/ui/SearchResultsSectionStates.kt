package ch.tutti.srp.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.search.Query

/** Search box text, the count shown on the filter button and the sort shown on the sort button. */
data class HeaderSectionState(
    val query: Query,
    val appliedFiltersCount: Int = 0,
    val listingsSortType: ListingsSortType = ListingsSortType.NEWEST,
)

/** The feed: null items while the first page loads. */
data class FeedSectionState(
    val items: List<SearchResultFeedItem>? = null,
    val totalListingsCount: Int = 0,
    val shouldDisplayLoadMoreListingsIndicator: Boolean = false,
    val isLoading: Boolean = false,
    val minimumBannerAdContainerHeight: Int = 0,
)

enum class CreateSavedSearchButtonState { SAVED, HIDDEN, SHRUNK, EXPANDED, LOADING }

/** Key of a loaded ad: its ad unit and its position among the feed's ads of the same kind. */
data class CacheIdentifier(val placementId: String, val indexOfOccurrenceInFeed: Int)
