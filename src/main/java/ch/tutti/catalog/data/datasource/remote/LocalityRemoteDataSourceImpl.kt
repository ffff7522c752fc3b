/*
 * Searches localities by name off the caller's context: it wraps the name and optional exclude
 * list in SearchLocalitiesParams, passes them to the injected network request, and returns that
 * request's Result unchanged.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocalityRemoteDataSourceImpl(
    private val searchLocalitiesNetworkRequest: NetworkRequest<List<Locality>, SearchLocalitiesParams>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LocalityRemoteDataSource {

    /**
     * A null excludeIds is forwarded as is; ioDispatcher defaults to Dispatchers.IO but can be
     * replaced through the constructor.
     */
    override suspend fun searchLocalities(name: String, excludeIds: List<LocalityId>?): Result<List<Locality>> =
        withContext(ioDispatcher) {
            searchLocalitiesNetworkRequest.execute(
                SearchLocalitiesParams(
                    name = name,
                    excludeIds = excludeIds,
                ),
            )
        }
}
