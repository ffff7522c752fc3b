/*
 * Merges the latest search results with the user's favorite ids and blocked users, and emits again
 * whenever any of the three flows changes. Each emission drops listings from blocked sellers,
 * adjusts the total count, then sets the favorite flag on every remaining item. A null search
 * result passes through as null.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetSearchResultListings(
    private val listingsRepository: ListingsRepository,
    private val getFavoriteIds: GetFavoritesIds,
    private val getBlockedUsers: GetBlockedUsers,
) {

    operator fun invoke(): Flow<PagedList<CatalogItem, SearchToken>?> {
        return combine(
            listingsRepository.searchResultListings,
            getFavoriteIds(),
            getBlockedUsers()
        ) { pagedSearchResult, favoriteListingIds, blockedUsers ->
            var result = pagedSearchResult ?: return@combine null

            // Listings whose seller is blocked by the user
            val toRemove = result.list.filter { item ->
                blockedUsers.any { it.publicAccountId == item.sellerInfo?.id?.value }
            }.toSet()

            // Only when something is removed is the page rebuilt.
            if (toRemove.isNotEmpty()) {
                // If the removed count equals the whole total (e.g. total 3, all 3 blocked), an
                // empty list with total 0 replaces the page.
                result = if (toRemove.size == result.totalCount) {
                    PagedList(listOf(), null, true, 0)
                } else {
                    // Otherwise the total shrinks by the removed count, e.g. total 20 with 2
                    // blocked sellers on this page gives 18.
                    result.copy(
                        list = result.list - toRemove,
                        totalCount = result.totalCount - toRemove.size
                    )
                }
            }

            result.copy(
                list = result.list.map {
                    // Each item type is copied separately, so both cases set isFavorite from the
                    // favorite id set.
                    when (it) {
                        is CatalogItem.GalleryItem -> {
                            it.copy(isFavorite = favoriteListingIds.contains(it.id))
                        }

                        is CatalogItem.ListingItem -> {
                            it.copy(isFavorite = favoriteListingIds.contains(it.id))
                        }
                    }
                }
            )
        }
    }
}
