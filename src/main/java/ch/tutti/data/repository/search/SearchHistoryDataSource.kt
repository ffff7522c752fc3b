/*
 * Clears the local search history on the io scheduler as fire-and-forget: the call returns before
 * deletion runs, and failures are logged and then swallowed.
 */
package ch.tutti.data.repository.search

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.data.db.entities.SearchHistoryDao
import io.reactivex.Completable

class SearchHistoryDataSource(private val searchHistoryDao: SearchHistoryDao,
                              private val schedulers: AppSchedulers
) : SearchHistoryRepository {

    override fun clearHistory() {
        // Completes only after deleteHistory returns; a throw from it becomes the error that gets
        // logged.
        Completable.create { emitter ->
            searchHistoryDao.deleteHistory()
            emitter.safeOnComplete()
        }.doOnError { createLogger().error("Error when trying to clear the local search history", it) }
        .subscribeOn(schedulers.io)
        .onErrorComplete()
        .subscribe()
    }
}
