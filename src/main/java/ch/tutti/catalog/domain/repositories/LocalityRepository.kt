/*
 * Declares a locality search by name that skips the given ids, with the outcome wrapped in a
 * Result.
 */
package ch.tutti.catalog.domain.repositories

import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId

interface LocalityRepository {
    suspend fun searchLocalities(
        name: String,
        excludeIds: List<LocalityId>?,
    ): Result<List<Locality>>
}
