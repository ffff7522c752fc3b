package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import io.reactivex.Completable

/**
 * Deletes one of the signed-in user's own listings, then drops it from the loaded listings.
 */
class RemoveAd(
    private val personalAdsRepository: PersonalAdsRepository,
    private val listingsRepository: ListingsRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(id: ItemId): Completable =
        errorHandler.handle(personalAdsRepository.delete(id.value).ignoreElement())
            .andThen(listingsRepository.removeItem(id))
}
