package ch.tutti.data.repository.tracking

import ch.tutti.data.model.ad.ItemId
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Counts views of listings on the server.
 */
interface ItemStatsRepository {

    suspend fun trackItemView(id: String): Result<Unit>

    /**
     * Rx form for the legacy screens; errors with the request's failure.
     */
    fun trackItemView(id: ItemId): Completable = rxCompletable { trackItemView(id.value).getOrThrow() }
}
