/*
 * Manages a paged flow of MyItem entries keyed by String. A fetch can load further pages with
 * optional sort, filter and query values. Changes to a listing's state each return a
 * ResponseMessage inside a Result.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.my_listings.MyItem
import kotlinx.coroutines.flow.Flow

interface MyListingsRepository : ClearableRepository {
    val myListings: Flow<PagedList<MyItem, String>>

    /**
     * isLoadMore defaults to false, but sortType, filterType and query have no defaults, so
     * callers must pass them even when they are null.
     */
    suspend fun fetchMyListings(
        isLoadMore: Boolean = false,
        sortType: String?,
        filterType: String?,
        query: String?
    ): Result<List<MyItem>>

    /**
     * Each call acts on one listing by its id.
     */
    suspend fun pause(itemId: ItemId): Result<ResponseMessage>
    suspend fun renew(itemId: ItemId): Result<ResponseMessage>
    /**
     * Only delete also requires a DeletionReason.
     */
    suspend fun delete(itemId: ItemId, deletionReason: DeletionReason): Result<ResponseMessage>

    suspend fun activate(itemId: ItemId): Result<ResponseMessage>
}
