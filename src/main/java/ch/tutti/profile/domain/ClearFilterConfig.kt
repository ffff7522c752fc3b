/*
 * Wraps the repository's filter-config clearing as a Completable on the IO scheduler. Because
 * invoke is not an operator, callers must call invoke() by name.
 */
package ch.tutti.profile.domain

import ch.tutti.core.data.filterconfig.FilterConfigRepository
import ch.tutti.core.rx.AppSchedulers

import io.reactivex.Completable

class ClearFilterConfig(
    private val filterConfigRepository: FilterConfigRepository,
    private val schedulers: AppSchedulers
) {

    fun invoke(): Completable = filterConfigRepository.clearFilterConfig().subscribeOn(schedulers.io)
}
