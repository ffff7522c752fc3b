/*
 * Declares saved searches as a clearable repository. Mutations suspend and return Result, while
 * the list and the update total are observed as Flows.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import kotlinx.coroutines.flow.Flow

interface SavedSearchesRepository: ClearableRepository {

    suspend fun refreshSavedSearches(): Result<Unit>
    suspend fun markReadSavedSearch(savedSearchID: String): Result<Unit>
    suspend fun deleteSavedSearch(savedSearchID: String): Result<Unit>
    /**
     * Built from a search token and returns the created SavedSearch.
     */
    suspend fun createSavedSearch(searchToken: String): Result<SavedSearch>

    fun getSavedSearches(): Flow<List<SavedSearch>>

    fun getTotalNumberOfUpdates(): Flow<Int>
}
