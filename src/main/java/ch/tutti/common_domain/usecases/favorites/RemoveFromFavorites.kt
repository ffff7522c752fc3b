/*
 * Removes a listing from favorites. After the authorization check passes, the favorites repository
 * removes the id, and any failure goes through AuthenticationErrorHandler. Only if the removal
 * succeeds is the listing's favorite status set to false in ListingsRepository.
 */
package ch.tutti.common_domain.usecases.favorites

import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.core.extensions.mapOnFailure

class RemoveFromFavorites(
    private val denyUnauthorized: DenyUnauthorized,
    private val favoritesRepository: FavoritesRepository,
    private val listingsRepository: ListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    suspend operator fun invoke(id: String): Result<Unit> {
        return if (denyUnauthorized().isFailure) {
            Result.failure(UnauthenticatedException())
        } else {
            val result = favoritesRepository.removeFavorite(id)
                .mapOnFailure { e -> authenticationErrorHandler.handle(e) }
            if (result.isSuccess) {
                // Runs only after a successful removal, so a failed removal leaves the listing's
                // favorite flag untouched.
                markListingAsNonFavorite(id)
                Result.success(Unit)
            } else {
                // Rewraps the handled error as a failure of type Unit. The plain Exception is used
                // only if the failed result holds no exception.
                Result.failure(result.exceptionOrNull() ?: Exception())
            }
        }
    }

    private suspend fun markListingAsNonFavorite(itemId: String) {
        listingsRepository.setItemFavoriteStatus(ItemId(itemId), false)
    }
}
