/*
 * Marks one saved search as read by its ID through the repository and hands the returned Result to
 * mapOnFailure with the authentication error handler's handle method before giving it back to the
 * caller.
 */
package ch.tutti.saved_searches.domain.usecase

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SavedSearchesRepository
import ch.tutti.core.extensions.mapOnFailure

internal class MarkReadSavedSearch(
    private val savedSearchesRepository: SavedSearchesRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    /**
     * As a suspend operator, the use case is called like a function, for example
     * markReadSavedSearch(id), and only from inside a coroutine.
     */
    suspend operator fun invoke(savedSearchID: String): Result<Unit> {
        return savedSearchesRepository
            .markReadSavedSearch(savedSearchID)
            .mapOnFailure(authenticationErrorHandler::handle)
    }
}
