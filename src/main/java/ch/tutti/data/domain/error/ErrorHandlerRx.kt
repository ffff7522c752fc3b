/*
 * Contract for adding error handling to Single, Maybe and Completable streams while keeping each
 * stream's type.
 */
package ch.tutti.data.domain.error

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface ErrorHandlerRx {

    fun <T : Any> handle(upstream: Single<T>): Single<T>

    fun <T : Any> handle(upstream: Maybe<T>): Maybe<T>

    fun handle(upstream: Completable): Completable
}
