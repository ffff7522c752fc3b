/*
 * Defines remote locality lookup by name, with optional ids to exclude from the results.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId

interface LocalityRemoteDataSource {

    suspend fun searchLocalities(name: String, excludeIds: List<LocalityId>?): Result<List<Locality>>
}
