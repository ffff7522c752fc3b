package ch.tutti.catalog.savedsearch.domain

import ch.tutti.data.model.search.Search
import ch.tutti.data.model.search.isEmpty
import ch.tutti.data.repository.search.SavedSearchesRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Single

/**
 * Reports true when creating an alert should not be offered, so empty searches never show the
 * create button.
 */
class SavedSearchExists(
    private val sessionRepository: SessionRepository,
    private val savedSearchesRepository: SavedSearchesRepository
) {
    // An empty search or a failed lookup counts as existing; without a session it counts as not existing.
    operator fun invoke(search: Search) =
        if (search.isEmpty()) {
            // An empty search has nothing to save, so it is treated as already saved.
            Single.just(true)
        } else {
            // Order matters: the inner true covers repository failures, the outer false only a
            // denied session.
            sessionRepository
                .denyUnauthorized()
                .andThen(
                    Single.defer {
                        // Deferred so the repository lookup starts only after the session check
                        // completes.
                        savedSearchesRepository.savedSearchExists(search)
                            .onErrorReturnItem(true)
                    }
                ).onErrorReturnItem(false)
        }
}
