/*
 * Holds the listings screen state as one immutable value: the search text, an optional saved
 * search, the two badge visibility flags and the chosen sort order.
 */
package ch.tutti.catalog.listings.event.state

import ch.tutti.catalog.listings.model.SortItemType
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.search.Search

internal data class ListingsState(
    val searchQuery: String?,
    val savedSearch: Search?,
    val hideFilterBadge: Boolean,
    val hideSortBadge: Boolean,
    val sortItemType: SortItemType,
) : ViewModelState
