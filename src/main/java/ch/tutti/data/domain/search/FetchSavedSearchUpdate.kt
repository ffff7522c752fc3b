package ch.tutti.data.domain.search

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.search.SearchUpdate
import ch.tutti.data.repository.search.SavedSearchesRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Single

/**
 * The user's saved searches with their counts of new ads (the stored total count follows);
 * a guest gets an UnauthenticatedException.
 */
class FetchSavedSearchUpdate(
    private val sessionRepository: SessionRepository,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(): Single<List<SearchUpdate>> = sessionRepository.denyUnauthorized()
        .andThen(Single.defer { savedSearchesRepository.getSavedSearchUpdates() })
        .let { errorHandler.handle(it) }
}
