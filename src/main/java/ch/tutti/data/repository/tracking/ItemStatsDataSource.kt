/*
 * Reports an item view through the API, turning any request error into completion so tracking
 * failures never reach callers.
 */
package ch.tutti.data.repository.tracking

import ch.tutti.data.api.ItemViewApi
import io.reactivex.Completable

class ItemStatsDataSource(
    private val itemViewApi: ItemViewApi
): ItemStatsRepository {

    override fun trackItemView(id: String): Completable = itemViewApi.trackItem(id)
        .toCompletable()
        .onErrorComplete()

}
