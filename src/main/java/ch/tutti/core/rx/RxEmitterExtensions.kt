/*
 * Wrappers over emitter calls that do nothing once the downstream has disposed, and that skip null
 * values instead of emitting them.
 */
package ch.tutti.core.rx

import io.reactivex.CompletableEmitter
import io.reactivex.MaybeEmitter
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/**
 * A null value is silently skipped; no error or completion is signalled in its place.
 */
fun <T : Any> ObservableEmitter<T>.safeOnNext(value: T?) {
    if (!isDisposed && value != null) {
        onNext(value)
    }
}

fun <T : Any> SingleEmitter<T>.safeOnSuccess(value: T?) {
    if (!isDisposed && value != null) {
        onSuccess(value)
    }
}

/**
 * Skipping the call when disposed keeps a late error from reaching RxJavaPlugins' global handler.
 */
fun SingleEmitter<*>.safeOnError(throwable: Throwable) {
    if (!isDisposed) {
        onError(throwable)
    }
}

fun CompletableEmitter.safeOnComplete() {
    if (!isDisposed) {
        onComplete()
    }
}

fun CompletableEmitter.safeOnError(throwable: Throwable) {
    if (!isDisposed) {
        onError(throwable)
    }
}

fun MaybeEmitter<*>.safeOnComplete() {
    if (!isDisposed) {
        onComplete()
    }
}

fun <T : Any> MaybeEmitter<T>.safeOnSuccess(value: T?) {
    if (!isDisposed && value != null) {
        onSuccess(value)
    }
}

fun MaybeEmitter<*>.safeOnError(throwable: Throwable) {
    if (!isDisposed) {
        onError(throwable)
    }
}
