/*
 * Deletes a listing for a given reason through the my-listings repository, routes failures through
 * the authentication error handler, and on success also drops the item from the listings
 * repository.
 */
package ch.tutti.common_domain.usecases.my_listings

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.listing.legacy.ItemId as LegacyItemId
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.core.extensions.mapOnFailure

class DeleteListing(
    private val myListingsRepository: MyListingsRepository,
    private val listingsRepository: ListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    /**
     * onSuccess leaves the Result unchanged, so the caller receives the repository's
     * ResponseMessage, and the local removal runs only for a success.
     */
    suspend operator fun invoke(itemId: ItemId, deletionReason: DeletionReason): Result<ResponseMessage> {
        return myListingsRepository.delete(itemId, deletionReason)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
            .onSuccess { listingsRepository.removeItem(LegacyItemId(itemId.value)) }
    }
}
