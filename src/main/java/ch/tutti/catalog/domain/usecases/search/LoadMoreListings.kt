/*
 * Loads the next page of listings for the current search and tells the repository whether ad
 * placements should be included.
 */
package ch.tutti.catalog.domain.usecases.search

import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import kotlinx.coroutines.flow.firstOrNull

class LoadMoreListings(
    private val listingsRepository: ListingsRepository,
    private val getHasAdvertisements: GetHasAdvertisements,
) {
    suspend operator fun invoke(): Result<Unit> {
        // Only the current value is read; a null from firstOrNull defaults to showing ads.
        val showAds = getHasAdvertisements().firstOrNull() ?: true
        return listingsRepository.loadMoreListings(SearchPlacementsArguments(showAds))
    }
}
