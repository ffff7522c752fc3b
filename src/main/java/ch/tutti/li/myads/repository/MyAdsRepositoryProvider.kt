/*
 * Loads MyItem pages from MyAdsApi into a MyAdsCache and edits that cached list in place when
 * items change. Fetching uses the inherited page token and filter, stores each listing, then wraps
 * it with the filter values and whether more pages remain. The local edits wrap cache changes in
 * Maybe, succeeding when the item is cached and completing empty otherwise. The filter's state
 * index is shared: changeItemState sets it and isInRequiredState reads it.
 */
package ch.tutti.li.myads.repository

import ch.tutti.api.models.shared.Message
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.li.base.model.AdsResponse
import ch.tutti.li.base.repository.AdsRepositoryProvider
import ch.tutti.li.myads.api.MyAdsApi
import ch.tutti.li.myads.cache.MyAdsCache
import ch.tutti.li.myads.extensions.updateItemById
import ch.tutti.li.myads.model.MyItem
import ch.tutti.li.myads.model.MyItemsListing
import ch.tutti.listing.ListingCache
import io.reactivex.Maybe
import io.reactivex.Single

internal class MyAdsRepositoryProvider (
  private val api: MyAdsApi
) : AdsRepositoryProvider<MyItemsListing, MyItem>(), MyAdsRepository {

  override var cache: ListingCache<MyItemsListing, MyItem> = initCache()

  override fun initCache(): ListingCache<MyItemsListing, MyItem> = MyAdsCache()

  override fun getAdsFromRemote(): Single<AdsResponse<MyItem>> {
    return api
      .loadAds(getNextPageToken(), filter.sortParamIndex, filter.filterParamIndex)
      .doOnSuccess { listing ->
        if (isFirstPageForIncomingData()) {
          // Clearing first makes a first page start the cache over instead of adding to earlier
          // results.
          resetCache()
        }
        // This runs before map, so hasNextPage below reflects this listing.
        cache.updateCache(listing)
      }
      .map { response ->
        AdsResponse(
          ads = response.items ?: emptyList(),
          sort = filter.sortParamIndex,
          state = filter.filterParamIndex,
          canLoadMore = cache.hasNextPage(),
          searchTotal = response.searchTotal
        )
      }
  }

  override fun changeItemState(filterParamIndex: Int) {
    filter.filterParamIndex = filterParamIndex
  }

  override fun removeItem(id: String): Maybe<Int> {
    return Maybe.create { emitter ->
      val removedIndex: Int = cache.removeWith(id)
      // A negative index counts as nothing removed.
      if (removedIndex >= 0) emitter.safeOnSuccess(removedIndex) else emitter.safeOnComplete()
    }
  }

  override fun activateItem(id: String): Single<Message> {
    return api.activateItem(id)
  }

  override fun deactivateItem(id: String): Single<Message> {
    return api.deactivateItem(id)
  }

  override fun renewItem(id: String): Single<Message> {
    return api.renewItem(id)
  }

  override fun deleteItem(id: String): Single<String> {
    // Emits the deleted id and discards the API's response value.
    return api.deleteItem(id).map { id }
  }

  override fun updateItemById(itemId: String, myItem: MyItem): Maybe<MyItem> {
    return Maybe.create { emitter ->
      val index: Int = cache.cachedData.map { it.item }.indexOfFirst { it?.id == itemId }
      if (index >= 0) {
        // An item whose state no longer matches the state filter leaves the cache. For example,
        // with filter index 1 ("active") and a new state of "hidden", the item is removed.
        if (isInRequiredState(myItem.state)) {
          cache.cachedData.updateItemById(itemId, myItem)
        } else {
          cache.removeWith(itemId)
        }
        // Succeeds with the passed item in both branches, including when it was removed.
        emitter.safeOnSuccess(myItem)
      } else {
        emitter.safeOnComplete()
      }
    }
  }

  override fun updateItemStateById(itemId: String, newState: String): Maybe<MyItem> {
    return Maybe.create { emitter  ->
      val myItem = cache.cachedData
        .firstOrNull { it.item?.id == itemId }
        ?.copy(state = newState)
      if (myItem != null) {
        cache.cachedData.updateItemById(itemId, myItem)
        emitter.safeOnSuccess(myItem)
      } else {
        emitter.safeOnComplete()
      }
    }
  }

  private fun getItemStateName(): String {
    // Maps the filter index to the state string that items carry. Any other index gives an empty
    // name.
    return when(filter.filterParamIndex) {
      1 -> "active"
      2 -> "hidden"
      3 -> "expired"
      4 -> "inactive"
      else -> ""
    }
  }

  override fun isInRequiredState(state: String): Boolean {
    val currentState = getItemStateName()
    // An empty name accepts every state. Otherwise the match must be exact, so "active" passes
    // only under index 1.
    return if (currentState.isEmpty()) true else currentState == state
  }
}
