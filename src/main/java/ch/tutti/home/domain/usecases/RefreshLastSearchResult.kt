/*
 * Triggers the listings repository's refresh of the last search result, with image arguments built
 * from the preferred height, and hands back the repository's Result unchanged.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.repositories.ListingsRepository

class RefreshLastSearchResult(
    private val listingsRepository: ListingsRepository,
) {
    /**
     * Only the preferred height is passed on as an image size hint.
     */
    suspend operator fun invoke(preferredImageHeight: Int): Result<Unit> {
        // The arguments are built the same way as in RefreshEmptySearchResult; only the repository
        // method differs.
        return listingsRepository.refreshLastSearchResult(
            searchImageArguments = SearchImageArguments(
                imageHeight = ImageHeight(preferredImageHeight),
            )
        )
    }
}
