/*
 * Exposes the repository refresh as an invokable Completable, adding no scheduler of its own.
 */
package ch.tutti.data

import io.reactivex.Completable

class RefreshFilterConfigRx(private val filterConfigRepository: FilterConfigRepository) {

    operator fun invoke(): Completable = filterConfigRepository.refreshFilterConfig()
}
