/*
 * Reports filter-panel analytics through the injected Firebase dispatcher: a screen view when the
 * panel opens, and events when filters are applied, the panel is closed, the category selection is
 * cleared, or all categories are selected. The suspend methods first take one value from each
 * use-case flow they need (the current query, the recommended categories, the selected category or
 * search token), then build the payload inside a trackScreen or trackEvent block. The category
 * hierarchy, search term, selected category and suggested categories fields are built the same way
 * in three methods, so a change to their shape has to be repeated in each. Every payload carries
 * the same content-group value.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.catalog.domain.usecases.search.GetCurrentSearchToken
import ch.tutti.categories.domain.usecases.categories.GetCurrentRecommendedCategories
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.usecases.GetCurrentQuery
import ch.tutti.common_domain.usecases.categories.GetSelectedCategory
import kotlinx.coroutines.flow.firstOrNull

/**
 * Holds no state of its own; each call reads the use cases again, so parameters reflect the flows
 * at the moment of the call.
 */
class FilterPanelTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val getCurrentQuery: GetCurrentQuery,
    private val getCurrentRecommendedCategories: GetCurrentRecommendedCategories,
    private val getSelectedCategory: GetSelectedCategory,
    private val getCurrentSearchToken: GetCurrentSearchToken,
    private val filterItemPayloadMapper: FilterItemPayloadMapper,
) {

    suspend fun trackFilterPanelOpened() {
        // firstOrNull suspends until the flow emits once, and yields null if the flow completes
        // without emitting, which the payload then maps to empty values.
        val selectedCategory = getSelectedCategory().firstOrNull()
        val searchText = getCurrentQuery().firstOrNull()?.value
        val suggestedCategories = getCurrentRecommendedCategories().firstOrNull()

        trackScreen(Name(TrackingScreen.FilterPanel.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingEvent.CategoryHierarchy.value)
                if (selectedCategory != null) {
                    // A missing parent name becomes blank and is dropped by the filter, so parent
                    // "A" with id "b" gives ["A", "b"], while no parent gives just ["b"].
                    val parentName = selectedCategory.parentCategoryInfo?.name ?: ""
                    val items = listOf(parentName, selectedCategory.id.value).filter { it.isNotBlank() }
                    value(items)
                } else {
                    // With no selected category, the hierarchy is sent as an empty list rather
                    // than being left out.
                    value(emptyList<String>())
                }
            }
            with {
                name(TrackingEvent.SearchTerm.value)
                // An absent query is sent as an empty string, so the search-term key is always
                // present.
                value(searchText ?: "")
            }
            with {
                name(TrackingEvent.SelectedCategory.value)
                value(selectedCategory?.id?.value ?: "")
            }
            with {
                name(TrackingEvent.SuggestedCategories.value)
                // Only category ids are sent; a null recommendation result becomes an empty list.
                value(suggestedCategories?.map { it.id.value } ?: emptyList<String>())
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
        }
    }

    /**
     * Unlike trackFilterPanelOpened, the category comes from the caller, so the event records the
     * category being applied rather than the one currently stored.
     */
    suspend fun trackFiltersApplied(
        selectedCategory: Category?,
        filter: Filter,
    ) {
        val searchText = getCurrentQuery().firstOrNull()?.value
        val suggestedCategories = getCurrentRecommendedCategories().firstOrNull()
        // The token is read after the query and categories; if no token has been emitted, an empty
        // string is sent.
        val searchToken = getCurrentSearchToken().firstOrNull()?.value ?: ""

        trackEvent(Name(TrackingEvent.SearchResultsFiltered.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingEvent.CategoryHierarchy.value)
                if (selectedCategory != null) {
                    val parentName = selectedCategory.parentCategoryInfo?.name ?: ""
                    val items = listOf(parentName, selectedCategory.id.value).filter { it.isNotBlank() }
                    value(items)
                } else {
                    value(emptyList<String>())
                }
            }
            with {
                name(TrackingEvent.SearchTerm.value)
                value(searchText ?: "")
            }
            with {
                name(TrackingEvent.SelectedCategory.value)
                value(selectedCategory?.id?.value ?: "")
            }
            with {
                name(TrackingEvent.SuggestedCategories.value)
                value(suggestedCategories?.map { it.id.value } ?: emptyList<String>())
            }
            with {
                name(TrackingEvent.TrackingPayload.value)
                // Each filter item is mapped to a string and the results are wrapped in braces, so
                // mapped items "x" and "y" give "{x, y}", and a filter with no items gives "{}".
                val trackingPayload = filter.items
                    .map { filterItemPayloadMapper(it) }
                    .joinToString(separator = ", ", prefix = "{", postfix = "}") { it }
                value(trackingPayload)
            }
            with {
                name(TrackingEvent.SearchToken.value)
                value(searchToken)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
        }
    }

    /**
     * Reads the query and recommendations but not the search token, and takes the category from
     * the caller.
     */
    suspend fun trackFilterPanelClosed(selectedCategory: Category?) {
        val searchText = getCurrentQuery().firstOrNull()?.value
        val suggestedCategories = getCurrentRecommendedCategories().firstOrNull()

        trackEvent(Name(TrackingEvent.FilterPanelClosed.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.CategoryHierarchy.value)
                if (selectedCategory != null) {
                    val parentName = selectedCategory.parentCategoryInfo?.name ?: ""
                    val items = listOf(parentName, selectedCategory.id.value).filter { it.isNotBlank() }
                    value(items)
                } else {
                    value(emptyList<String>())
                }
            }
            with {
                name(TrackingProperty.SearchTerm.value)
                value(searchText ?: "")
            }
            with {
                name(TrackingProperty.SelectedCategory.value)
                value(selectedCategory?.id?.value ?: "")
            }
            with {
                name(TrackingProperty.SuggestedCategories.value)
                value(suggestedCategories?.map { it.id.value } ?: emptyList<String>())
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
        }
    }

    /**
     * Not suspending, because it reads no flows and sends only the event name plus the content
     * group.
     */
    fun trackCategorySelectionCleared() {
        trackEvent(Name(TrackingEvent.CategorySelectionCleared.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
        }
    }

    /**
     * Same shape as trackCategorySelectionCleared, differing only in the event name.
     */
    fun trackAllCategoriesSelected() {
        trackEvent(Name(TrackingEvent.AllCategoriesSelected.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.SearchResultsPages.value)
            }
        }
    }
}
