/*
 * Declares the local store for saved searches. Its suspend writes return their outcome as
 * Result<Unit>, and its Flow reads give the saved search list and the total update count.
 */
package ch.tutti.saved_searches.data.datasource.local

import ch.tutti.common_domain.entities.saved_searches.SavedSearch

import kotlinx.coroutines.flow.Flow

interface LocalSavedSearchesDatasource {
    suspend fun setSavedSearches(savedSearches: List<SavedSearch>): Result<Unit>

    suspend fun createSavedSearch(savedSearch: SavedSearch): Result<Unit>

    suspend fun deleteSavedSearch(savedSearchID: String): Result<Unit>

    fun getSavedSearches(): Flow<List<SavedSearch>>

    fun getTotalNumberOfUpdates(): Flow<Int>

    suspend fun markReadSavedSearch(savedSearchID: String): Result<Unit>
}
