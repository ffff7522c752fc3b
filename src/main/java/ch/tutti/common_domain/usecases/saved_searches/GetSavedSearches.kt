/*
 * Exposes the repository's saved-search stream as a callable use case; collectors receive each
 * list that flow emits, unchanged.
 */
package ch.tutti.common_domain.usecases.saved_searches

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.repositories.SavedSearchesRepository
import kotlinx.coroutines.flow.Flow

class GetSavedSearches(
    private val savedSearchesRepository: SavedSearchesRepository,
) {
    operator fun invoke(): Flow<List<SavedSearch>> = savedSearchesRepository.getSavedSearches()
}
