/*
 * Unwraps a Result stream: each failure's exception goes to onFailure and that item is dropped, so
 * getOrThrow below only ever sees successes.
 */
package ch.tutti.promote.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class HandleResultFailure<T>(
    private val onFailure: (Throwable) -> Any
) : ObservableTransformer<Result<T>, T>{
    override fun apply(upstream: Observable<Result<T>>): ObservableSource<T> =
        upstream
            .doOnNext { result -> result.exceptionOrNull()?.let(onFailure )}
            .filter { result -> result.isSuccess }
            .map { result -> result.getOrThrow() }
}
