/*
 * Searches localities by name through the repository, passing an optional list of locality ids to
 * leave out, and returns the repository's result unchanged.
 */
package ch.tutti.catalog.domain.usecases.locality

import ch.tutti.catalog.domain.repositories.LocalityRepository
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId

class SearchLocalities(
    private val localityRepository: LocalityRepository,
) {
    suspend operator fun invoke(name: String, excludeIds: List<LocalityId>?): Result<List<Locality>> =
        localityRepository.searchLocalities(name, excludeIds)
}
