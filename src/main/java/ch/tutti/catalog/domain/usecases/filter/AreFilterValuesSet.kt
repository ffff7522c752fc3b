/*
 * Emits whether the listings are narrowed, and re-evaluates whenever the selected category or the
 * filter changes.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class AreFilterValuesSet(
    private val listingsRepository: ListingsRepository,
) {
    /**
     * True when a category is selected or the filter is not reset; combine emits only once both
     * flows have emitted.
     */
    operator fun invoke(): Flow<Boolean> =
        combine(
            listingsRepository.selectedCategory,
            listingsRepository.filter,
        ) { category, filter ->
            category != null || !filter.isReset()
        }
}
