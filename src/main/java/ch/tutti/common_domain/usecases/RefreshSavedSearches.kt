/*
 * Refreshes saved searches only after the authorization check passes, then passes any refresh
 * error to the authentication error handler and returns the result unchanged.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SavedSearchesRepository

class RefreshSavedSearches(
    private val savedSearchesRepository: SavedSearchesRepository,
    private val denyUnauthorized: DenyUnauthorized,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    suspend operator fun invoke(): Result<Unit> {
        val authorization = denyUnauthorized()
        if (authorization.isFailure) {
            // A failed authorization without an exception still returns a failure, carrying a
            // generic error.
            return Result.failure(authorization.exceptionOrNull() ?: Exception("Authorize error"))
        }
        val result: Result<Unit> = savedSearchesRepository.refreshSavedSearches()

        result.exceptionOrNull()?.let {
            authenticationErrorHandler.handle(it)
        }

        return result
    }
}
