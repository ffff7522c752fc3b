/*
 * Turns the saved-searches GraphQL response into domain SavedSearch objects, wrapping raw strings
 * in their value types. Blank-like values become null: an empty query, an unread label of exactly
 * "0", and an empty locality list. Callers therefore only need to test for null. Locality names
 * are gathered from location filters and flattened across all filters.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request.mappers

import ch.tutti.common_domain.entities.saved_searches.CategoryId
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.common_domain.entities.saved_searches.LocalityName
import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.entities.saved_searches.SavedSearchID
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.saved_searches.GetSavedSearchesQuery
import ch.tutti.saved_searches.fragment.SavedSearchFields

internal fun GetSavedSearchesQuery.SavedSearches.toSavedSearches(): List<SavedSearch>? {
    // A null savedSearches list yields null rather than an empty list; null entries and entries
    // without fields are dropped.
    val data = this.savedSearches?.mapNotNull { it?.savedSearchFields } ?: return null
    return data.map { futureSearch ->
        futureSearch.toSavedSearch()
    }
}

internal fun SavedSearchFields.toSavedSearch(): SavedSearch {
    val id = SavedSearchID(this.savedSearchID)
    val searchToken = SearchToken(this.searchToken)
    val query = query?.takeIf { it.isNotEmpty() }?.let(::Query)
    // Only the exact string "0" is dropped, so "00" or " 0" pass through unchanged.
    val numberOfUnreadResultsLabel = this.numberOfUnreadResultsLabel?.takeIf { it != "0" }
    val selectedLocalityNames = filters
        ?.toSelectedLocalityNames()
        ?.takeIf { it.isNotEmpty() }
    val selectedCategoryName = selectedCategory?.label?.let(::CategoryName)
    val selectedCategoryId = selectedCategory?.categoryID?.let(::CategoryId)

    return SavedSearch(
        id = id,
        searchToken = searchToken,
        query = query,
        numberOfUnreadResultsLabel = numberOfUnreadResultsLabel,
        selectedLocalityNames = selectedLocalityNames,
        selectedCategoryName = selectedCategoryName,
        selectedCategoryId = selectedCategoryId
    )
}

/**
 * Keeps only filters that resolve to a non-empty selectedLocalities list, flattens them and drops
 * unnamed localities. For example, filters with [Bern, Thun] and [unnamed, Biel] give Bern, Thun,
 * Biel. Other filter kinds contribute nothing.
 */
private fun List<SavedSearchFields.Filter?>.toSelectedLocalityNames(): List<LocalityName> {
    return filter {
        it?.onListingLocationFilter?.locationFilterFields?.locationValue?.selectedLocalities?.isNotEmpty() == true
    }.map { filter ->
        filter?.onListingLocationFilter?.locationFilterFields?.locationValue?.selectedLocalities.orEmpty()
    }.flatMap { locations ->
        locations.mapNotNull { it?.name }
    }.map(::LocalityName)
}
