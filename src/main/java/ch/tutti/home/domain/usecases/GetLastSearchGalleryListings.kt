/*
 * Turns the last search's result into a flow of gallery listings, hiding those whose seller
 * matches a blocked user and setting each remaining listing's favorite flag. The list is rebuilt
 * from the latest values whenever any of the three sources emits.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class GetLastSearchGalleryListings(
    private val listingsRepository: ListingsRepository,
    private val getFavoriteIds: GetFavoritesIds,
    private val getBlockedUsers: GetBlockedUsers,
) {
    operator fun invoke(): Flow<List<CatalogItem.GalleryItem>> {
        // Example: with listings A and B, where A's seller id equals a blocked user's
        // publicAccountId and B's id is among the favorite ids, the result is only B, with
        // isFavorite true.
        return combine(
            listingsRepository.lastSearchResultFlow.map { it.galleryListings },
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
