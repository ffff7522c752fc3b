/*
 * Derives the search header state from the query, set filter items, selected category and sort
 * arguments.
 */
package ch.tutti.srp.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.search.Query

/**
 * Two set filter items plus a selected category count as 3 active filters; a null query shows as
 * empty, and an unmatched sort tag falls back to NEWEST.
 */
private suspend fun buildHeaderSectionState(
    query: Query?,
    searchSortArguments: SearchSortArguments,
    filter: Filter,
    selectedCategory: Category?,
): HeaderSectionState =
    HeaderSectionState(
        searchQueryToDisplay = query ?: Query(value = ""),
        activeFiltersCount = filter.items.count { filterItem -> filterItem.isSet() } +
                if (selectedCategory != null) 1 else 0,
        selectedSortType = ListingsSortType.entries.find { it.value == searchSortArguments.tag }
            ?: ListingsSortType.NEWEST
    )
