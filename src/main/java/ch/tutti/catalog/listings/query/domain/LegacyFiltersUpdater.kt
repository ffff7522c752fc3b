/*
 * Stores the given filter states as the current filter, replacing whatever filtersAccess held.
 */
package ch.tutti.catalog.listings.query.domain

import ch.tutti.model.FilterStates
import ch.tutti.util.FiltersAccess

class LegacyFiltersUpdater(private val filtersAccess: FiltersAccess) {
    operator fun invoke(filterStates: FilterStates) {
        filtersAccess.currentFilter = filterStates
    }
}
