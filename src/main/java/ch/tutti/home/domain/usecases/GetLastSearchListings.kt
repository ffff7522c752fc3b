/*
 * Builds the listing list for the last search: it takes the listings from the repository's last
 * search result, drops any whose seller id matches a blocked account's publicAccountId, and marks
 * each remaining listing as a favorite when its id is in the favorite ids. A new emission from any
 * of the three sources recomputes the whole list.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class GetLastSearchListings(
    private val listingsRepository: ListingsRepository,
    private val getFavoriteIds: GetFavoritesIds,
    private val getBlockedUsers: GetBlockedUsers,
) {
    operator fun invoke(): Flow<List<CatalogItem.ListingItem>> {
        // combine emits nothing until each of the three flows has emitted at least once, so a slow
        // favorites or blocked-users flow delays the first list.
        return combine(
            flow = listingsRepository
                .lastSearchResultFlow
                .map { result -> result.listings },
            flow2 = getFavoriteIds(),
            flow3 = getBlockedUsers(),
        ) { listings, favoriteIds, blockedUsers ->
            listings
                // Filter out blocked users' listings
                .filter { listing ->
                    blockedUsers.none { blocked -> blocked.publicAccountId == listing.sellerInfo?.id?.value }
                }
                // Set favorite status
                .map { listing -> listing.copy(isFavorite = favoriteIds.contains(listing.id)) }
        }
    }
}
