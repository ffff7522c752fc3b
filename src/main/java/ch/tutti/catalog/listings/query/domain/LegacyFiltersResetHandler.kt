/*
 * Replaces the current filter with a FilterStates built from the current one, with its query and
 * category set to the given values.
 */
package ch.tutti.catalog.listings.query.domain

import ch.tutti.model.FilterStates
import ch.tutti.util.FiltersAccess

class LegacyFiltersResetHandler(private val filtersAccess: FiltersAccess) {

    operator fun invoke(query: String, gravitySearchCategoryId: String?) {
        val filterStates = FilterStates(filtersAccess.currentFilter)
        filterStates.setQuery(query)
        filterStates.setCategory(gravitySearchCategoryId)

        filtersAccess.currentFilter = filterStates
    }
}
