/*
 * Renews one listing through the repository and uses mapOnFailure to send any failure through the
 * authentication error handler.
 */
package ch.tutti.my_listings.domain.usecases

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.core.extensions.mapOnFailure

class RenewListing(
    private val myListingsRepository: MyListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    /**
     * Suspends for the repository call; on success the Result carries the ResponseMessage.
     */
    suspend operator fun invoke(itemId: ItemId): Result<ResponseMessage> {
        return myListingsRepository.renew(itemId)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }
}
