/*
 * Loads one listing's details and maps them to the legacy item. For authorized users it then marks
 * the item as a favorite and cleans up its similar listings. The repository result drives a fold:
 * a failure passes straight through, and a success is enriched with blocked users and favorite
 * ids.
 */
package ch.tutti.catalog.domain.usecases.search

import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.favorites.FetchFavoriteIds
import ch.tutti.mappers.LegacyItemMapper
import kotlinx.coroutines.flow.firstOrNull

class GetItemDetails(
    private val listingsRepository: ListingsRepository,
    private val legacyItemMapper: LegacyItemMapper,
    private val fetchFavoriteIds: FetchFavoriteIds,
    private val denyUnauthorized: DenyUnauthorized,
    private val getBlockedUsers: GetBlockedUsers,
) {
    suspend operator fun invoke(itemId: String): Result<Item> {
        return listingsRepository.getListingDetails(ItemId(itemId))
            .fold(
                onSuccess = {
                    val item = it?.let { legacyItemMapper(it) } ?: throw IllegalStateException()

                    denyUnauthorized().onFailure { return Result.success(item) }

                    val blockedUsers = getBlockedUsers().firstOrNull()
                        ?.map { it.publicAccountId }.orEmpty()

                    val favoriteIds = fetchFavoriteIds().getOrNull().orEmpty()

                    Result.success(
                        item
                            .updateFavoriteStatus(favoriteIds)
                            .update(
                                similarListings = item.similarListings
                                    // listings without a seller id are dropped as well as those of blocked sellers
                                    .filter { (it.sellerInfo?.id != null) and blockedUsers.contains(it.sellerInfo?.id?.value).not() }
                                    .map {
                                        // Each flag is overwritten, so favorites [A] over listings
                                        // A and B give true and false.
                                        val isFavorite = favoriteIds.any { favId -> favId == it.id }
                                        it.copy(isFavorite = isFavorite)
                                    }
                            ),
                    )
                },
                onFailure = {
                    Result.failure(it ?: Exception("Missing exception while getting item details!"))
                },
            )
    }

    /**
     * Compares by value because favorites use a different ItemId type than the legacy item; it
     * only ever sets the flag to true and never clears it.
     */
    private fun Item.updateFavoriteStatus(favorites: List<ch.tutti.common_domain.entities.listing.ItemId>): Item {
        val isFavorite = favorites.any { favoriteId ->
            favoriteId.value == this.id.value
        }
        return if (isFavorite) update(isFavourite = true) else this
    }
}
