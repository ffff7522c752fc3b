/*
 * Turns search results page activity (page views, listing taps, favorite changes, sorting,
 * filtering, saved searches, surveys) into analytics screens and events for three dispatchers.
 * Methods that need search context first take one snapshot of the current recommended categories,
 * query, filter or selected category. Each snapshot is the first emission of a use case's flow.
 * The event is then built with the trackScreen/trackEvent DSL: on picks the dispatcher, and each
 * with block adds one named property or a mapped property set. The class holds only injected
 * private vals, so calls share no mutable state and may come in any order.
 */
package ch.tutti.srp.domain.usecases.tracker

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.AppsflyerEventTypes
import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.catalog.domain.usecases.filter.FilterItemPayloadMapper
import ch.tutti.catalog.domain.usecases.filter.LoadCurrentFilter
import ch.tutti.categories.domain.usecases.categories.GetCurrentRecommendedCategories
import ch.tutti.common.TrackingItemMapper
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.usecases.GetCurrentQuery
import ch.tutti.common_domain.usecases.categories.GetSelectedCategory
import ch.tutti.mappers.LegacyItemMapper
import ch.tutti.srp.domain.usecases.BeagleCatalogSearchResultMapper
import ch.tutti.srp.domain.usecases.BeagleItemMapper

import kotlinx.coroutines.flow.firstOrNull

/**
 * The three dispatchers receive the events. The mappers turn catalog items, filter entries and
 * search inputs into event properties. The four Get/Load use cases expose the current search state
 * as flows that are read on demand.
 */
class SearchResultsTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher,
    private val beagleDispatcher: BeagleDispatcher,
    private val getCurrentRecommendedCategories: GetCurrentRecommendedCategories,
    private val filterItemPayloadMapper: FilterItemPayloadMapper,
    private val legacyItemMapper: LegacyItemMapper,
    private val beagleItemMapper: BeagleItemMapper,
    private val trackingItemMapper: TrackingItemMapper,
    private val getCurrentQuery: GetCurrentQuery,
    private val loadCurrentFilter: LoadCurrentFilter,
    private val getSelectedCategory: GetSelectedCategory,
    private val beagleCatalogSearchResultMapper: BeagleCatalogSearchResultMapper,
) {

    /**
     * Sends the search results page view to firebaseDispatcher only. virtualPage and
     * totalListingsCount pass through unchanged, so the caller decides what page numbering they
     * use.
     */
    suspend fun trackScreenOpened(
        virtualPage: Int,
        totalListingsCount: Int,
    ) {
        // firstOrNull suspends until each flow emits once, and gives null if a flow completes
        // without emitting. A flow that never emits keeps this call suspended, so nothing is
        // tracked.
        val recommendedCategories = getCurrentRecommendedCategories().firstOrNull()
        // A missing query becomes Query("") and a missing filter becomes Filter.EMPTY_FILTER. This
        // way SearchTerm and TrackingPayload are sent on every call, while a missing category
        // snapshot only drops its own properties.
        val query = getCurrentQuery().firstOrNull() ?: Query("")
        val filter = loadCurrentFilter().firstOrNull() ?: Filter.EMPTY_FILTER
        val selectedCategory = getSelectedCategory().firstOrNull()

        trackScreen(Name(TrackingScreen.SearchResultsPage.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.Page.value)
                value(virtualPage)
            }
            with {
                name(TrackingProperty.TotalItemCount.value)
                value(totalListingsCount)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
            with {
                name(TrackingProperty.SearchTerm.value) to query.value
                value(query.value)
            }

            // SuggestedCategories is added only when the flow produced a list. A non-null empty
            // list is still sent, as an empty list of ids.
            recommendedCategories?.let { safeRecommendedCategories ->
                with {
                    name(TrackingProperty.SuggestedCategories.value)
                    value(safeRecommendedCategories.map { it.id.value })
                }
            }
            // Each filter item is mapped to a string, and the strings are joined inside braces.
            // For example, two items mapping to a and b give "{a, b}", and a filter with no items
            // gives "{}".
            with {
                name(TrackingProperty.TrackingPayload.value)
                value(
                    filter.items
                        .map { filterItemPayloadMapper(it) }
                        .joinToString(separator = ", ", prefix = "{", postfix = "}") { it },
                )
            }
            // CategoryHierarchy is always a two-element list: parent name, then category id. With
            // no parent the first slot is "", so the id stays second. SelectedCategory repeats the
            // id on its own.
            selectedCategory?.let { safeSelectedCategory ->
                with {
                    name(TrackingProperty.CategoryHierarchy.value)
                    value(
                        listOf(
                            safeSelectedCategory.parentCategoryInfo?.name ?: "",
                            safeSelectedCategory.id.value,
                        ),
                    )
                }
                with {
                    name(TrackingProperty.SelectedCategory.value)
                    value(safeSelectedCategory.id.value)
                }
            }
        }
    }

    /**
     * A single Firebase event with no search context, tagged with the PDP content group rather
     * than the search results one.
     */
    fun trackSurveyOpened() {
        trackEvent(Name(TrackingEvent.SurveyDisplayed.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }
    }

    fun trackListingFavoriteStatusChanged(
        isFavorite: Boolean,
        listing: CatalogItem,
    ) {
        // The new favorite state picks the Firebase event name. The listing is converted with
        // legacyItemMapper before trackingItemMapper builds its properties.
        val eventName = if (isFavorite) {
            TrackingEvent.FavoriteItemSaved.value
        } else {
            TrackingEvent.FavoriteItemRemoved.value
        }

        trackEvent(Name(eventName)) {
            on { firebaseDispatcher }
            with(trackingItemMapper(legacyItemMapper(listing)))
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.SearchResultsPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }

        // Only saves reach appsflyerDispatcher, as a property-less event. Removals are reported to
        // Firebase alone.
        if (isFavorite) {
            trackEvent(Name(AppsflyerEventTypes.SAVED_ITEM.eventType)) {
                on { appsflyerDispatcher }
            }
        }
    }

    /**
     * This is an expression body with no else branch, so the when must cover every CatalogItem
     * case the compiler knows of. Feed items also take the sort arguments, while gallery items
     * only use the index.
     */
    suspend fun trackListingClicked(
        listing: CatalogItem,
        index: Int,
        searchSortArguments: SearchSortArguments,
    ) = when (listing) {
        is CatalogItem.ListingItem -> trackFeedListingClicked(listing, index, searchSortArguments)
        is CatalogItem.GalleryItem -> trackGalleryListingClicked(listing, index)
    }

    /**
     * Sends PDPOpened twice: first to Firebase with position, search term and sort order, then to
     * beagleDispatcher with only the beagle item properties.
     */
    private suspend fun trackFeedListingClicked(
        listing: CatalogItem.ListingItem,
        index: Int,
        searchSortArguments: SearchSortArguments,
    ) {
        // Only the query is read here. Category and filter context are not part of feed listing
        // taps.
        val query = getCurrentQuery().firstOrNull()
        val queryOrEmpty = query ?: Query("")

        trackEvent(Name(TrackingEvent.PDPOpened.value)) {
            on { firebaseDispatcher }
            // position is 1-based, so index 0 is sent as 1. sortOrderValue maps tag "-1" to
            // LatestFirst, "0" to OldestFirst and "1" to CheapestFirst. Any other tag, unknown
            // ones included, maps to MostExpensiveFirst.
            with(
                trackingItemMapper(
                    item = legacyItemMapper(listing),
                    position = index + 1,
                    searchTerm = queryOrEmpty.value,
                    sortOrder = searchSortArguments.sortOrderValue(),
                ),
            )
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
        }

        // The beagle event reuses the PDPOpened name but carries neither index nor search term.
        // Both events derive from the same legacyItemMapper result shape.
        trackEvent(Name(TrackingEvent.PDPOpened.value)) {
            on { beagleDispatcher }
            with(beagleItemMapper(legacyItemMapper(listing)))
        }
    }

    /**
     * Gallery taps get their own event name. Unlike feed taps, they carry the full search context
     * (term, suggested categories, filter payload, category hierarchy), but no sort order and no
     * beagle event.
     */
    private suspend fun trackGalleryListingClicked(
        listing: CatalogItem.GalleryItem,
        index: Int,
    ) {
        // Same four-way snapshot and defaults as trackScreenOpened, so missing category data drops
        // properties while query and filter fall back to empty values.
        val recommendedCategories = getCurrentRecommendedCategories().firstOrNull()
        val query = getCurrentQuery().firstOrNull() ?: Query("")
        val filter = loadCurrentFilter().firstOrNull() ?: Filter.EMPTY_FILTER
        val selectedCategory = getSelectedCategory().firstOrNull()

        trackEvent(Name(TrackingEvent.GalleryItemOpened.value)) {
            on { firebaseDispatcher }
            // trackingItemMapper is called here without a position, so the 1-based position is
            // added as a separate Position property below.
            with(trackingItemMapper(legacyItemMapper(listing)))
            with {
                name(TrackingProperty.Position.value)
                value(index + 1)
            }
            with {
                name(TrackingProperty.Screen.value)
                value(TrackingScreen.SearchResultsPage.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
            with {
                name(TrackingProperty.SearchTerm.value) to query.value
                value(query.value)
            }

            recommendedCategories?.let { safeRecommendedCategories ->
                with {
                    name(TrackingProperty.SuggestedCategories.value)
                    value(safeRecommendedCategories.map { it.id.value })
                }
            }
            with {
                name(TrackingProperty.TrackingPayload.value)
                value(
                    filter.items
                        .map { filterItemPayloadMapper(it) }
                        .joinToString(separator = ", ", prefix = "{", postfix = "}") { it },
                )
            }
            selectedCategory?.let { safeSelectedCategory ->
                with {
                    name(TrackingProperty.CategoryHierarchy.value)
                    value(
                        listOf(
                            safeSelectedCategory.parentCategoryInfo?.name ?: "",
                            safeSelectedCategory.id.value,
                        ),
                    )
                }
                with {
                    name(TrackingProperty.SelectedCategory.value)
                    value(safeSelectedCategory.id.value)
                }
            }
        }
    }

    /**
     * Not suspending, because all context comes from the arguments.
     * beagleCatalogSearchResultMapper turns them into properties, and the screen goes only to
     * beagleDispatcher.
     */
    fun trackSearchResultsFiltered(
        searchTerm: String,
        searchSuggestion: String,
        selectedCategory: String,
    ) {
        // Sent as a screen view, not an event, under the SearchResultsFiltered screen name.
        trackScreen(Name(TrackingScreen.SearchResultsFiltered.value)) {
            on { beagleDispatcher }
            with(
                beagleCatalogSearchResultMapper(
                    searchTerm = searchTerm,
                    searchSuggestion = searchSuggestion,
                    selectedCategory = selectedCategory,
                ),
            )
        }
    }

    /**
     * Reports the newly chosen sort order together with the current search context. The order is
     * converted by the same tag mapping used for feed listing taps.
     */
    suspend fun trackSortChangedEvent(searchSortArguments: SearchSortArguments) {
        val recommendedCategories = getCurrentRecommendedCategories().firstOrNull()
        // The query is defaulted to Query("") through a separate local, with the same result as
        // the other methods: SearchTerm is always present.
        val query = getCurrentQuery().firstOrNull()
        val queryOrEmpty = query ?: Query("")
        val filter = loadCurrentFilter().firstOrNull() ?: Filter.EMPTY_FILTER
        val selectedCategory = getSelectedCategory().firstOrNull()

        // Unlike the screen view, this event uses the PDP content group and has no page or
        // item-count properties.
        trackEvent(Name(TrackingEvent.SRPSorted.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.SortOrder.value)
                value(searchSortArguments.sortOrderValue())
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.PdpPages.value)
            }
            with {
                name(TrackingProperty.SearchTerm.value) to queryOrEmpty.value
                value(queryOrEmpty.value)
            }

            recommendedCategories?.let { safeRecommendedCategories ->
                with {
                    name(TrackingProperty.SuggestedCategories.value)
                    value(safeRecommendedCategories.map { it.id.value })
                }
            }
            with {
                name(TrackingProperty.TrackingPayload.value)
                value(
                    filter.items
                        .map { filterItemPayloadMapper(it) }
                        .joinToString(separator = ", ", prefix = "{", postfix = "}") { it },
                )
            }
            selectedCategory?.let { safeSelectedCategory ->
                with {
                    name(TrackingProperty.CategoryHierarchy.value)
                    value(
                        listOf(
                            safeSelectedCategory.parentCategoryInfo?.name ?: "",
                            safeSelectedCategory.id.value,
                        ),
                    )
                }
                with {
                    name(TrackingProperty.SelectedCategory.value)
                    value(safeSelectedCategory.id.value)
                }
            }
        }
    }

    /**
     * Only the current filter is read from shared state. Category and id come from the saved
     * search passed in.
     */
    suspend fun trackSavedSearchAdded(savedSearch: SavedSearch) {
        val filter = loadCurrentFilter().firstOrNull() ?: Filter.EMPTY_FILTER
        trackEvent(Name(TrackingEvent.SavedSearchAdded.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
            // SelectedCategory is taken from the saved search's own category name and is left out
            // when that name is null.
            savedSearch.selectedCategoryName?.let { safeCategoryName ->
                with {
                    name(TrackingProperty.SelectedCategory.value)
                    value(safeCategoryName.value)
                }
            }
            with {
                name(TrackingProperty.TrackingPayload.value)
                value(
                    filter.items
                        .map { filterItemPayloadMapper(it) }
                        .joinToString(separator = ", ", prefix = "{", postfix = "}") { it },
                )
            }
            // SavedSearchId ties the Firebase event to the saved search that was just added.
            with {
                name(TrackingProperty.SavedSearchId.value)
                value(savedSearch.id.value)
            }
        }

        // Every call also sends a property-less SAVED_SEARCH event to appsflyerDispatcher, after
        // the Firebase event.
        trackEvent(Name(AppsflyerEventTypes.SAVED_SEARCH.eventType)) {
            on { appsflyerDispatcher }
        }
    }
}

/** The sort order as the analytics name it. */
private fun SearchSortArguments.sortOrderValue(): String = when (tag) {
    "-1" -> TrackingValue.LatestFirst.value
    "0" -> TrackingValue.OldestFirst.value
    "1" -> TrackingValue.CheapestFirst.value
    else -> TrackingValue.MostExpensiveFirst.value
}
