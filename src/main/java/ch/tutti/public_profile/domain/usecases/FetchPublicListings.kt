package ch.tutti.public_profile.domain.usecases

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.public_profile.domain.repository.PublicListingsRepository

/**
 * Loads the first page (or, with isPagination, the next page) of a seller's listings.
 */
class FetchPublicListings(
    private val publicListingsRepository: PublicListingsRepository,
) {
    suspend operator fun invoke(
        publicAccountId: String,
        isPagination: Boolean,
        sortValue: String?,
    ): Result<List<CatalogItem.ListingItem>> =
        publicListingsRepository.fetchListings(
            profileId = publicAccountId,
            isLoadMore = isPagination,
            sortType = sortValue,
        )
}
