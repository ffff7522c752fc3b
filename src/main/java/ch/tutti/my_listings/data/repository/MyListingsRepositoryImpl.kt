/*
 * Keeps a cached, paged list of the user's own listings and exposes it as a flow, updating it
 * after each network call. fetchMyListings either replaces the cache with a first page or appends
 * a further page using the stored next-page token. Pause, renew, activate and delete call their
 * own request and, only on success, edit the cached list locally instead of refetching it.
 * clearData resets the cache, so the next load-more has no token to continue from.
 */
package ch.tutti.my_listings.data.repository

import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.my_listings.MyItem
import ch.tutti.common_domain.entities.my_listings.MyItems
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.data.network.NetworkRequest
import ch.tutti.my_listings.data.datasources.DeleteListingParams
import ch.tutti.my_listings.data.datasources.MyListingsFetchParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class MyListingsRepositoryImpl(
    private val fetchMyListingsNetworkRequest: NetworkRequest<MyItems, MyListingsFetchParams>,
    private val deleteListingNetworkRequest: NetworkRequest<ResponseMessage, DeleteListingParams>,
    private val pauseListingNetworkRequest: NetworkRequest<ResponseMessage, ItemId>,
    private val renewListingNetworkRequest: NetworkRequest<ResponseMessage, ItemId>,
    private val activateListingNetworkRequest: NetworkRequest<ResponseMessage, ItemId>,
) : MyListingsRepository {

    /**
     * Null means nothing has been fetched yet or the cache was cleared. Every local edit below
     * uses ?.copy, so while the value is null it stays null.
     */
    private val _myListingsFlow: MutableStateFlow<PagedList<MyItem, String>?> = MutableStateFlow(value = null)

    /**
     * Because of filterNotNull, collectors receive nothing until the first successful fetch and
     * see no emission when the cache is cleared.
     */
    override val myListings: Flow<PagedList<MyItem, String>> = _myListingsFlow.filterNotNull()

    // region fetchMyListings

    override suspend fun fetchMyListings(
        isLoadMore: Boolean,
        sortType: String?,
        filterType: String?,
        query: String?,
    ): Result<List<MyItem>> {
        // The token comes from the cache only on load-more. If load-more is called with an empty
        // cache, the token is null, which is the same request as a first-page fetch.
        val params = MyListingsFetchParams(
            searchToken = if (isLoadMore) _myListingsFlow.value?.nextPageIdentifier else null,
            sortType = sortType,
            filterType = filterType,
            query = query,
        )
        // A failed request skips map, so the cache stays unchanged. A first page replaces the list
        // and load-more appends to it. distinctBy keeps the first occurrence, so the cached copy
        // wins: cached [A, B] plus page [B, C] gives [A, B, C].
        return fetchMyListingsNetworkRequest
            .execute(params = params)
            .map { myItems ->
                val myListings = (if (isLoadMore.not()) myItems.items else _myListingsFlow.value?.list.orEmpty() + myItems.items)
                    .distinctBy { myItem -> myItem.item.id }
                // isFirstPage is true after a first-page fetch and false after any load-more, so it
                // does not follow from nextPageToken; totalCount keeps the first page's
                // searchTotal when loading more, or 0 if nothing was cached.
                _myListingsFlow.value = PagedList(
                    list = myListings,
                    nextPageIdentifier = myItems.nextPageToken,
                    isFirstPage = isLoadMore.not(),
                    totalCount = if (isLoadMore.not()) myItems.searchTotal else _myListingsFlow.value?.totalCount ?: 0,
                )
                // The caller gets the whole merged list, not only the newly fetched page.
                myListings
            }
    }

    // endregion

    // region pause

    override suspend fun pause(itemId: ItemId): Result<ResponseMessage> {
        return pauseListingNetworkRequest
            .execute(params = itemId)
            .onSuccess {
                // Only the matching item's state changes to PAUSED; totalCount and paging fields
                // are kept. An id not in the cache leaves the list as it was.
                _myListingsFlow.value = _myListingsFlow.value?.copy(
                    list = _myListingsFlow.value?.list?.map { myItem ->
                        if (myItem.item.id == itemId) {
                            myItem.copy(state = MyItem.MyItemState.PAUSED)
                        } else {
                            myItem
                        }
                    }.orEmpty(),
                )
            }
    }

    // endregion

    // region delete

    override suspend fun delete(itemId: ItemId, deletionReason: DeletionReason): Result<ResponseMessage> {
        return deleteListingNetworkRequest
            .execute(params = DeleteListingParams(itemId = itemId, deletionReason = deletionReason))
            .onSuccess {
                // totalCount drops by one even if the item was not in the cached list, so 10
                // becomes 9 either way.
                _myListingsFlow.value = _myListingsFlow.value?.copy(
                    list = _myListingsFlow.value?.list?.filter { myItem ->
                        myItem.item.id != itemId
                    }.orEmpty(),
                    totalCount = _myListingsFlow.value?.totalCount?.minus(1) ?: 0,
                )
            }
    }

    // endregion

    // region renew

    override suspend fun renew(itemId: ItemId): Result<ResponseMessage> {
        return renewListingNetworkRequest
            .execute(params = itemId)
            .onSuccess {
                // A successful renew marks the item PENDING rather than ACTIVE.
                _myListingsFlow.value = _myListingsFlow.value?.copy(
                    list = _myListingsFlow.value?.list?.map { myItem ->
                        if (myItem.item.id == itemId) {
                            myItem.copy(state = MyItem.MyItemState.PENDING)
                        } else {
                            myItem
                        }
                    }.orEmpty(),
                )
            }
    }

    // endregion

    // region activate

    override suspend fun activate(itemId: ItemId): Result<ResponseMessage> {
        return activateListingNetworkRequest
            .execute(params = itemId)
            .onSuccess {
                // Sets ACTIVE on the matching item only; every other item is passed through
                // unchanged.
                _myListingsFlow.value = _myListingsFlow.value?.copy(
                    list = _myListingsFlow.value?.list?.map { myItem ->
                        if (myItem.item.id == itemId) {
                            myItem.copy(state = MyItem.MyItemState.ACTIVE)
                        } else {
                            myItem
                        }
                    }.orEmpty(),
                )
            }
    }

    // endregion

    // region clearData

    override suspend fun clearData() {
        // After this, myListings stops emitting until the next successful fetch.
        _myListingsFlow.value = null
    }

    // endregion
}
