/*
 * Fetches the current filter with its categories from the listings repository and returns its
 * Result as is.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.common_domain.entities.FilterWithCategories
import ch.tutti.common_domain.repositories.ListingsRepository

class FetchCurrentFilter(
    private val listingsRepository: ListingsRepository,
) {
    suspend operator fun invoke(): Result<FilterWithCategories> = listingsRepository.fetchFilters()
}
