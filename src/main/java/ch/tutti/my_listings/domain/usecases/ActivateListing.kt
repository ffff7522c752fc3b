/*
 * Activates one listing by its item id with a suspending call to MyListingsRepository.activate and
 * returns that call's Result. On success, the ResponseMessage is returned just as the repository
 * produced it. Only the failure path involves the authentication error handler.
 */
package ch.tutti.my_listings.domain.usecases

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.core.extensions.mapOnFailure

class ActivateListing(
    private val myListingsRepository: MyListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    // Failures are passed through the authentication error handler before being returned.
    suspend operator fun invoke(itemId: ItemId): Result<ResponseMessage> = myListingsRepository
        .activate(itemId = itemId)
        .mapOnFailure { exception ->
            authenticationErrorHandler.handle(exception)
        }
}
