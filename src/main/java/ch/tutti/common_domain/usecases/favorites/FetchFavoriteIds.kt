/*
 * Fetches the IDs of favorite listings once an authorization check passes, and maps repository
 * failures through the authentication error handler.
 */
package ch.tutti.common_domain.usecases.favorites

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.core.extensions.mapOnFailure

public class FetchFavoriteIds(
    private val denyUnauthorized: DenyUnauthorized,
    private val favoritesRepository: FavoritesRepository,
    internal val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    public suspend operator fun invoke(): Result<List<ItemId>> {
        // Any failure from the check becomes a new UnauthenticatedException, and the repository is
        // then not queried.
        denyUnauthorized().onFailure { return Result.failure(UnauthenticatedException()) }
        return favoritesRepository.fetchFavoritesIds()
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }
}
