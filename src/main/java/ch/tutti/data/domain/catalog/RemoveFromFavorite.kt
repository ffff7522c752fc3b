package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable

/**
 * Removes a listing from the signed-in user's favourites, then clears the flag on the loaded listing.
 */
class RemoveFromFavorite(
    private val sessionRepository: SessionRepository,
    private val favoritesRepository: FavoritesRepository,
    private val listingsRepository: ListingsRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(id: ItemId): Completable =
        errorHandler.handle(sessionRepository.denyUnauthorized().andThen(favoritesRepository.remove(id)))
            .andThen(listingsRepository.removeFromFavourites(id))
}
