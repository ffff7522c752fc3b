/*
 * Creates a saved search from a search token. The authorization check runs first, and if it fails,
 * that failure is returned without calling the repository. A failure from the repository is passed
 * through the authentication error handler.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SavedSearchesRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.core.extensions.mapOnFailure

class CreateSavedSearch(
    private val savedSearchesRepository: SavedSearchesRepository,
    private val denyUnauthorized: DenyUnauthorized,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(
        searchToken: String,
    ): Result<SavedSearch> {
        val authorization = denyUnauthorized()
        if (authorization.isFailure) {
            // When isFailure is true, a Kotlin Result always holds an exception, so this fallback
            // exception is only there to satisfy the non-null type.
            return Result.failure(authorization.exceptionOrNull() ?: Exception("Authorization error"))
        }

        return savedSearchesRepository
            .createSavedSearch(searchToken)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }
}
