/*
 * Passes the repository's last search result flow through unchanged, so callers get the whole
 * SearchResult, not only its listings.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.SearchResult
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

class GetLastSearchResult(
    private val listingsRepository: ListingsRepository,
) {
    operator fun invoke(): Flow<SearchResult> {
        return listingsRepository.lastSearchResultFlow
    }
}
