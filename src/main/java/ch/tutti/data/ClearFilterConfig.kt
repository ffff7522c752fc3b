/*
 * Wraps the repository's filter-config clearing as an invokable Completable whose subscription
 * happens on the io scheduler.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import io.reactivex.Completable

class ClearFilterConfig(
    private val filterConfigRepository: FilterConfigRepository,
    private val schedulers: AppSchedulers,
) {
    operator fun invoke(): Completable =
        filterConfigRepository.clearFilterConfig()
            .subscribeOn(schedulers.io)
}
