/*
 * Declares the remote saved-search operations. Each one suspends and reports success or failure
 * through a Result, and delete and mark-read carry no payload.
 */
package ch.tutti.saved_searches.data.datasource.remote

import ch.tutti.common_domain.entities.saved_searches.SavedSearch

interface RemoteSavedSearchesDatasource {
    suspend fun getSavedSearches(): Result<List<SavedSearch>>

    suspend fun createSavedSearch(
        searchToken: String,
    ): Result<SavedSearch>

    suspend fun deleteSavedSearch(savedSearchID: String): Result<Unit>

    suspend fun markReadSavedSearch(savedSearchID: String): Result<Unit>
}
