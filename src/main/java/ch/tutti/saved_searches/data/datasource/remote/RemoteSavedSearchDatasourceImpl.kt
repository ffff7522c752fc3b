/*
 * Sends each saved-search operation through its own injected NetworkRequest, wrapping the plain
 * argument in that request's params object and running it inside withContext on the stored
 * dispatcher. Whatever Result the request produces is returned as is, and the class keeps no state
 * besides the injected requests and dispatcher.
 */
package ch.tutti.saved_searches.data.datasource.remote

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.data.network.NetworkRequest
import ch.tutti.saved_searches.data.datasource.remote.network_request.CreateSavedSearchParams
import ch.tutti.saved_searches.data.datasource.remote.network_request.DeleteSavedSearchParams
import ch.tutti.saved_searches.data.datasource.remote.network_request.MarkReadSavedSearchParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO but can be passed in, for example to run the calls on
 * a test dispatcher.
 */
class RemoteSavedSearchDatasourceImpl(
    private val getSavedSearchesNetworkRequest: NetworkRequest<List<SavedSearch>, Unit>,
    private val createSavedSearchNetworkRequest: NetworkRequest<SavedSearch, CreateSavedSearchParams>,
    private val deleteSavedSearchNetworkRequest: NetworkRequest<Unit, DeleteSavedSearchParams>,
    private val markReadSavedSearchNetworkRequest: NetworkRequest<Unit, MarkReadSavedSearchParams>,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : RemoteSavedSearchesDatasource {
    override suspend fun getSavedSearches(): Result<List<SavedSearch>> {
        // Every method switches to this dispatcher, so callers need not leave their own context
        // before calling.
        return withContext(defaultDispatcher) {
            // The list request takes no parameters, so Unit stands in as its argument.
            getSavedSearchesNetworkRequest.execute(Unit)
        }
    }

    override suspend fun createSavedSearch(
        searchToken: String,
    ): Result<SavedSearch> {
        return withContext(defaultDispatcher) {
            // The search token is passed on unchanged, and the SavedSearch from the request's
            // Result is returned.
            createSavedSearchNetworkRequest.execute(CreateSavedSearchParams(searchToken))
        }
    }

    override suspend fun deleteSavedSearch(savedSearchID: String): Result<Unit> {
        return withContext(defaultDispatcher) {
            deleteSavedSearchNetworkRequest.execute(DeleteSavedSearchParams(savedSearchID))
        }
    }

    override suspend fun markReadSavedSearch(savedSearchID: String): Result<Unit> {
        return withContext(defaultDispatcher) {
            // This has the same shape as delete, but it goes through a separate request with its
            // own params type.
            markReadSavedSearchNetworkRequest.execute(
                MarkReadSavedSearchParams(savedSearchID)
            )
        }
    }
}
