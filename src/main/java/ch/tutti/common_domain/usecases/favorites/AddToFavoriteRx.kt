package ch.tutti.common_domain.usecases.favorites

import ch.tutti.common_domain.entities.listing.ItemId
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Exposes [AddToFavorites] as a [Completable] that fails with the error of the underlying result.
 */
public class AddToFavoriteRx(
    private val addToFavorites: AddToFavorites,
) {
    /**
     * Success completes with no value; a failed result is rethrown inside rxCompletable, so
     * subscribers get it through onError.
     */
    public operator fun invoke(id: String): Completable = rxCompletable {
        addToFavorites(ItemId(id)).fold(onSuccess = {
        }, onFailure = {
            throw (it)
        })
    }
}
