package ch.tutti.public_profile.domain.usecases

import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.public_profile.domain.repository.PublicListingsRepository
import kotlinx.coroutines.flow.Flow

/**
 * The loaded listings of a seller, updated as pages are fetched.
 */
class GetPublicListings(
    private val publicListingsRepository: PublicListingsRepository,
) {
    fun getListings(profileId: String): Flow<PagedList<CatalogItem.ListingItem, String>> =
        publicListingsRepository.getListingsForProfileId(profileId)
}
