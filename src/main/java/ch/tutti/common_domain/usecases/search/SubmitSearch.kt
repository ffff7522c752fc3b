/*
 * Runs a listing search through the repository, either from a query, filter and category or from a
 * search token, and attaches placement arguments built from the getHasAdvertisements flag.
 */
package ch.tutti.common_domain.usecases.search

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import kotlinx.coroutines.flow.firstOrNull

class SubmitSearch(
    private val listingsRepository: ListingsRepository,
    private val getHasAdvertisements: GetHasAdvertisements,
) {
    suspend operator fun invoke(
        query: String,
        filter: Filter?,
        category: Category?,
        searchSortArguments: SearchSortArguments,
    ): Result<Unit> = listingsRepository.search(
        query,
        filter,
        category,
        searchSortArguments,
        SearchPlacementsArguments(
            getHasAdvertisements().firstOrNull() ?: true,
        ),
    )

    /**
     * The token replaces query, filter and category, and the placement flag is taken the same way.
     */
    suspend operator fun invoke(
        searchToken: String,
        searchSortArguments: SearchSortArguments,
    ): Result<Unit> = listingsRepository.search(
        searchToken,
        searchSortArguments,
        SearchPlacementsArguments(
            getHasAdvertisements().firstOrNull() ?: true,
        ),
    )
}
