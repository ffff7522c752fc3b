/*
 * Implements the locality search by running each call to the remote data source on the given
 * dispatcher, passing the name and excluded ids through and returning its Result unchanged.
 */
package ch.tutti.catalog.data.repository.locality

import ch.tutti.catalog.data.datasource.remote.LocalityRemoteDataSource
import ch.tutti.catalog.domain.repositories.LocalityRepository
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocalityDataProvider(
    private val remoteLocalityRemoteDataSource: LocalityRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LocalityRepository {
    override suspend fun searchLocalities(
        name: String,
        excludeIds: List<LocalityId>?,
    ): Result<List<Locality>> =
        withContext(ioDispatcher) {
            remoteLocalityRemoteDataSource.searchLocalities(name, excludeIds)
        }
}
