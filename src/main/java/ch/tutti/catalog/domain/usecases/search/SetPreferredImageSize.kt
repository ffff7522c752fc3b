/*
 * Hands the given image height to the listings repository's savePreferredImageSize and suspends
 * until that call returns.
 */
package ch.tutti.catalog.domain.usecases.search

import ch.tutti.common_domain.repositories.ListingsRepository

class SetPreferredImageSize(
    private val listingsRepository: ListingsRepository,
) {
    suspend operator fun invoke(imageHeight: Int) {
        listingsRepository.savePreferredImageSize(imageHeight)
    }
}
