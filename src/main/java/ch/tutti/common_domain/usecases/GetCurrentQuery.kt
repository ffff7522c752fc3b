/*
 * Streams the listings repository's current search query, dropping null emissions so collectors
 * see only queries that are set.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class GetCurrentQuery(private val listingsRepository: ListingsRepository) {
    operator fun invoke(): Flow<Query> {
        return listingsRepository.query.filterNotNull()
    }
}
