package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.ad.Item
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Single

/**
 * Loads the signed-in user's favourite listings.
 */
class GetFavorites(
    private val sessionRepository: SessionRepository,
    private val favoritesRepository: FavoritesRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(): Single<List<Item>> =
        errorHandler.handle(sessionRepository.denyUnauthorized().andThen(favoritesRepository.getFavorites()))
}
