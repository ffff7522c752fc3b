package ch.tutti.data.domain.search

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.search.SavedSearchesRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable

/**
 * Saves the search for the signed-in user; a guest gets an UnauthenticatedException.
 */
class CreateSavedSearch(
    private val sessionRepository: SessionRepository,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(search: Search): Completable = sessionRepository.denyUnauthorized()
        .andThen(Completable.defer { savedSearchesRepository.createSavedSearch(search) })
        .let(errorHandler::handle)
}
