/*
 * Pauses a listing through the my-listings repository, passing failures to the authentication
 * error handler and, on success, removing the item from the listings repository.
 */
package ch.tutti.common_domain.usecases.my_listings

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.listing.legacy.ItemId as LegacyItemId
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.core.extensions.mapOnFailure

class PauseListing(
    private val myListingsRepository: MyListingsRepository,
    private val listingsRepository: ListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(itemId: ItemId): Result<ResponseMessage> {
        return myListingsRepository.pause(itemId)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
            .onSuccess { listingsRepository.removeItem(LegacyItemId(itemId.value)) }
    }
}
