package ch.tutti.public_profile.domain.repository

import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import kotlinx.coroutines.flow.Flow

/**
 * The listings of each seller's public profile, kept by profile id and paged.
 */
interface PublicListingsRepository {
    fun getListingsForProfileId(profileId: String): Flow<PagedList<CatalogItem.ListingItem, String>>

    suspend fun fetchListings(
        profileId: String,
        isLoadMore: Boolean,
        sortType: String?,
    ): Result<List<CatalogItem.ListingItem>>
}
