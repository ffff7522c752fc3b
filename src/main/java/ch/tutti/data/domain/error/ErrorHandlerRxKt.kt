/*
 * Extension functions that let Rx chains apply an ErrorHandlerRx inline. Each one only calls the
 * handle overload for its stream type, and all are internal to the module.
 */
package ch.tutti.data.domain.error

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

internal fun <T : Any> Single<T>.handleNetworkErrors(errorHandlerRx: ErrorHandlerRx): Single<T> {
    return errorHandlerRx.handle(this)
}

internal fun <T : Any> Maybe<T>.handleNetworkErrors(errorHandlerRx: ErrorHandlerRx): Maybe<T> {
    return errorHandlerRx.handle(this)
}

internal fun Completable.handleNetworkErrors(errorHandlerRx: ErrorHandlerRx): Completable {
    return errorHandlerRx.handle(this)
}
