/*
 * Validates a filter and saves it through the repository only when validation passes.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.repositories.ListingsRepository

class UpdateFilter(
    private val listingsRepository: ListingsRepository,
    private val validateFilter: ValidateFilter,
) {

    suspend operator fun invoke(filter: Filter, categoryId: String? = null): Result<Filter> {
        // On failure the InvalidFilterException is returned and updateFilter is never called.
        return validateFilter(filter).fold(
            onSuccess = { listingsRepository.updateFilter(filter, categoryId) },
            onFailure = { Result.failure(it) },
        )
    }
}
