/*
 * Adds a listing to the favorites, but only for an authenticated session; a guest gets
 * UnauthenticatedException. On success it flags the listing as favorite in the listings
 * repository, then runs the count action and returns its result.
 */
package ch.tutti.common_domain.usecases.favorites

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.CountAction
import ch.tutti.core.extensions.mapOnFailure
import kotlinx.coroutines.flow.firstOrNull
import ch.tutti.common_domain.entities.listing.legacy.ItemId as LegacyItemId

public class AddToFavorites(
    private val sessionRepository: SessionRepository,
    private val favoritesRepository: FavoritesRepository,
    private val countAction: CountAction,
    private val listingsRepository: ListingsRepository,
    internal val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    public suspend operator fun invoke(listingId: ItemId): Result<Unit> {
        // A flow that emits no session counts as a guest session, so the call fails as
        // unauthenticated.
        return when (sessionRepository.sessionFlow.firstOrNull() ?: Session.GuestSession) {
            is Session.AuthenticatedSession -> {
                // A failure is mapped through the authentication error handler, so the handler
                // decides which exception is returned.
                val result = favoritesRepository.addFavorite(listingId.value).mapOnFailure {
                    authenticationErrorHandler.handle(it)
                }
                // Returning early keeps a failed add from flagging the listing or running the
                // count action.
                if (result.isFailure) {
                    return Result.failure(result.exceptionOrNull() ?: Exception())
                }
                markListingAsFavorite(listingId)
                // The count action's result becomes the result of the whole call.
                countAction()
            }

            is Session.GuestSession -> Result.failure(UnauthenticatedException())
        }
    }

    private suspend fun markListingAsFavorite(itemId: ItemId) {
        listingsRepository.setItemFavoriteStatus(LegacyItemId(itemId.value), true)
    }
}
