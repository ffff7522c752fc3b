/*
 * Hands back the listings repository's search sort arguments flow unchanged; its values may be
 * null, and calling this starts no collection by itself.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentSearchSortArguments(
    private val listingsRepository: ListingsRepository,
) {

    operator fun invoke(): Flow<SearchSortArguments?> {
        return listingsRepository.searchSortArguments
    }
}
