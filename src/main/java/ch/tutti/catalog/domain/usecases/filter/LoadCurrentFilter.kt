/*
 * Exposes the current filter as a flow taken straight from the listings repository, with no
 * mapping or validation added.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

class LoadCurrentFilter(
    private val listingsRepository: ListingsRepository,
) {

    operator fun invoke(): Flow<Filter> = listingsRepository.filter
}
