package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Maybe

/**
 * Loads one listing (the repository's cache first, then the API); with a session, its favourite
 * flag follows the user's favourite ids.
 */
class GetItem(
    private val listingsRepository: ListingsRepository,
    private val favoritesRepository: FavoritesRepository,
    private val sessionRepository: SessionRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(id: String): Maybe<Item> = invoke(ItemId(id))

    operator fun invoke(id: ItemId): Maybe<Item> = errorHandler.handle(
        listingsRepository.getItem(id)
            .flatMap { item ->
                if (sessionRepository.session == null) Maybe.just(item)
                else favoritesRepository.getFavoritedIds().map { item.update(isFavourite = id in it) }.toMaybe()
            }
    )
}
