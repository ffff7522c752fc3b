/*
 * Combines a remote and a local saved-search datasource: reads and the update count come straight
 * from the local store as flows, while each write goes to the remote first and is mirrored locally
 * only when the remote call succeeds. The suspending operations switch context with withContext,
 * so callers can invoke them from any thread. Failures come back as Result values, with a bare
 * Throwable when no cause is available.
 */
package ch.tutti.saved_searches.data.repository

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.repositories.SavedSearchesRepository
import ch.tutti.saved_searches.data.datasource.local.LocalSavedSearchesDatasource
import ch.tutti.saved_searches.data.datasource.remote.RemoteSavedSearchesDatasource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SavedSearchesRepositoryImpl(
    private val remoteSavedSearchesDatasource: RemoteSavedSearchesDatasource,
    private val localSavedSearchesDatasource: LocalSavedSearchesDatasource,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : SavedSearchesRepository {

    /**
     * Reads never hit the network; this flow reflects whatever refresh and the write methods below
     * have stored locally.
     */
    override fun getSavedSearches(): Flow<List<SavedSearch>> = localSavedSearchesDatasource.getSavedSearches()

    override fun getTotalNumberOfUpdates(): Flow<Int> = localSavedSearchesDatasource.getTotalNumberOfUpdates()

    override suspend fun refreshSavedSearches(): Result<Unit> = withContext(Dispatchers.IO) {
        remoteSavedSearchesDatasource.getSavedSearches().let { result ->
            if (result.isSuccess) {
                // On success the fetched list replaces the local contents, and setSavedSearches's
                // Result becomes this method's result; a success holding null yields a failure.
                result.getOrNull()?.let { localSavedSearchesDatasource.setSavedSearches(it) }
                    ?: Result.failure(Throwable())
            } else {
                // Falling back to a plain Throwable keeps the result a failure even when no cause
                // was recorded.
                Result.failure(result.exceptionOrNull() ?: Throwable())
            }
        }
    }

    override suspend fun createSavedSearch(searchToken: String): Result<SavedSearch> =
        withContext(defaultDispatcher) {
            remoteSavedSearchesDatasource.createSavedSearch(searchToken).let { resultRemote ->
                if (resultRemote.isSuccess) {
                    // The server-returned search, not the token, is stored locally and returned;
                    // if the local insert fails, the result is a failure although the remote copy
                    // exists.
                    resultRemote.getOrNull()?.let { savedSearch ->
                        localSavedSearchesDatasource.createSavedSearch(savedSearch).let { resultLocal ->
                            if (resultLocal.isSuccess) {
                                Result.success(savedSearch)
                            } else {
                                Result.failure(resultLocal.exceptionOrNull() ?: Throwable())
                            }
                        }
                    } ?: Result.failure(Throwable())
                } else {
                    Result.failure(resultRemote.exceptionOrNull() ?: Throwable())
                }
            }
        }

    override suspend fun deleteSavedSearch(savedSearchID: String): Result<Unit> =
        withContext(defaultDispatcher) {
            remoteSavedSearchesDatasource.deleteSavedSearch(savedSearchID).let { result ->
                if (result.isSuccess) {
                    // The local Result is returned unchanged, so a local failure surfaces after a
                    // successful remote delete.
                    localSavedSearchesDatasource.deleteSavedSearch(savedSearchID)
                } else {
                    Result.failure(result.exceptionOrNull() ?: Throwable())
                }
            }
        }

    override suspend fun markReadSavedSearch(savedSearchID: String): Result<Unit> =
        withContext(defaultDispatcher) {
            remoteSavedSearchesDatasource.markReadSavedSearch(savedSearchID).let { result ->
                if (result.isSuccess) {
                    localSavedSearchesDatasource.markReadSavedSearch(savedSearchID)
                } else {
                    Result.failure(result.exceptionOrNull() ?: Throwable())
                }
            }
        }

    /**
     * Only the local copy is emptied; remote saved searches stay, and the Result of
     * setSavedSearches is discarded.
     */
    override suspend fun clearData() {
        localSavedSearchesDatasource.setSavedSearches(emptyList())
    }
}
