/*
 * Use case that returns the saved searches repository's total update count result unchanged.
 */
package ch.tutti.profile.domain

import ch.tutti.common_domain.repositories.SavedSearchesRepository

class GetTotalNumberOfSavedSearchesUpdates(
    private val savedSearchesRepository: SavedSearchesRepository
) {

   operator fun invoke() =
        savedSearchesRepository.getTotalNumberOfUpdates()

}
