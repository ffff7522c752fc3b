/*
 * Turns the empty-search result into a flow of gallery listings, removing listings whose seller
 * matches a blocked user and setting each remaining listing's favorite flag. A new list is
 * produced whenever the listings, the favorite ids or the blocked users change.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class GetEmptySearchGalleryListings(
    private val listingsRepository: ListingsRepository,
    private val getFavoriteIds: GetFavoritesIds,
    private val getBlockedUsers: GetBlockedUsers,
) {

    operator fun invoke(): Flow<List<CatalogItem.GalleryItem>> {
        // combine emits nothing until each of the three flows has emitted once. After that, it
        // re-runs the filter and mapping on the latest values whenever any one of them emits.
        return combine(
            listingsRepository.emptySearchResultFlow.map { it.galleryListings },
            getFavoriteIds(),
            getBlockedUsers(),
        ) { listings, favoriteIds, blockedUsers ->
            listings
                .filterNot { item -> blockedUsers.any { it.publicAccountId == item.sellerInfo?.id?.value } }
                .map { item ->
                    item.copy(
                        isFavorite = favoriteIds.contains(item.id),
                    )
                }
        }
    }
}
