/*
 * Exposes the repository's last search parameters flow as is; every emission, including null,
 * reaches the caller unchanged.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.search.LastSearchParams
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

class GetLastSearchParams(
    private val listingsRepository: ListingsRepository,
) {
    operator fun invoke(): Flow<LastSearchParams?> {
        return listingsRepository.lastSearchParamsFlow
    }
}
