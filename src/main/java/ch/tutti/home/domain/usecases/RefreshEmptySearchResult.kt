/*
 * Asks the listings repository to refresh the empty search result, first wrapping the preferred
 * height in ImageHeight and then SearchImageArguments; any failure reported in the repository's
 * Result reaches the caller unchanged.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.repositories.ListingsRepository

class RefreshEmptySearchResult(
    private val listingsRepository: ListingsRepository,
) {
    suspend operator fun invoke(preferredImageHeight: Int): Result<Unit> {
        return listingsRepository.refreshEmptySearchResult(
            searchImageArguments = SearchImageArguments(
                imageHeight = ImageHeight(preferredImageHeight),
            )
        )
    }
}
