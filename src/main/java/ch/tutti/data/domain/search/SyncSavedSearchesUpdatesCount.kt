package ch.tutti.data.domain.search

import ch.tutti.data.repository.search.SavedSearchesRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable

/**
 * Refreshes the stored count of saved searches with new ads for a signed-in user; never fails.
 */
class SyncSavedSearchesUpdatesCount(
    private val sessionRepository: SessionRepository,
    private val savedSearchesRepository: SavedSearchesRepository
) {
    operator fun invoke(): Completable = sessionRepository.denyUnauthorized()
        .andThen(Completable.defer { savedSearchesRepository.syncUpdatesCount() })
        .onErrorComplete()
}
