package ch.tutti.data.domain.catalog

import android.content.Context
import ch.tutti.R
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.error.FavoriteItemException
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable
import retrofit2.HttpException
import java.net.HttpURLConnection

/**
 * Adds a listing to the signed-in user's favourites, then sets the flag on the loaded listing. The
 * server's conflict answer (no more favourites allowed) becomes a FavoriteItemException with a
 * message for the user.
 */
class AddToFavorite(
    private val sessionRepository: SessionRepository,
    private val favoritesRepository: FavoritesRepository,
    private val listingsRepository: ListingsRepository,
    private val errorHandler: ErrorHandlerRx,
    private val context: Context,
    private val schedulers: AppSchedulers
) {
    operator fun invoke(id: ItemId): Completable =
        errorHandler.handle(
            sessionRepository.denyUnauthorized()
                .andThen(favoritesRepository.add(id).subscribeOn(schedulers.io))
                .onErrorResumeNext { e ->
                    if (e is HttpException && e.code() == HttpURLConnection.HTTP_CONFLICT)
                        Completable.error(FavoriteItemException(context.getString(R.string.favorites_limit_reached)))
                    else Completable.error(e)
                }
        )
            .andThen(listingsRepository.addToFavourites(id))
}
