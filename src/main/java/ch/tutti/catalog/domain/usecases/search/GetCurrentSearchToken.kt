/*
 * Hands out the listings repository's search token flow directly, so collectors see each token
 * value, null included, that the repository publishes.
 */
package ch.tutti.catalog.domain.usecases.search

import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentSearchToken(
    private val listingsRepository: ListingsRepository,
) {
    operator fun invoke(): Flow<SearchToken?> = listingsRepository.searchToken
}
