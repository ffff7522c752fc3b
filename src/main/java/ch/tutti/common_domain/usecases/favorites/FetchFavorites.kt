/*
 * Fetches the user's favorite listings. The DenyUnauthorized check runs first, and the favorites
 * repository is queried only if that check succeeds. Any repository failure is passed through
 * AuthenticationErrorHandler.
 */
package ch.tutti.common_domain.usecases.favorites

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.core.extensions.mapOnFailure

class FetchFavorites(
    private val denyUnauthorized: DenyUnauthorized,
    private val favoritesRepository: FavoritesRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    suspend operator fun invoke(): Result<List<CatalogItem.ListingItem>> {
        // A failed check returns UnauthenticatedException at once, so the repository is never
        // called for a denied user.
        return if (denyUnauthorized().isFailure) {
            Result.failure(UnauthenticatedException())
        } else {
            favoritesRepository.fetchFavorites()
                .mapOnFailure { e -> authenticationErrorHandler.handle(e) }
        }
    }
}
