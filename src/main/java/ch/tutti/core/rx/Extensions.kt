/*
 * RxJava helpers for disposables, pacing items, type filtering and lazily built follow-up
 * Completables.
 */
package ch.tutti.core.rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/**
 * Zip pairs each item with one tick, so emissions start after initialDelay and are then spaced by
 * interval.
 */
fun <T : Any> Observable<T>.delayEach(initialDelay: Long, interval: Long, timeUnit: TimeUnit, scheduler: Scheduler): Observable<T> =
    Observable.zip(
        this,
        Observable.interval(initialDelay, interval, timeUnit, scheduler),
        BiFunction { item: T, _: Long -> item }
    )

inline fun <reified T> Observable<*>.ofType(): Observable<T> = this.ofType(T::class.java)

/**
 * action runs only after this Completable completes, not when the chain is built.
 */
fun Completable.andThenDefer(action: () -> Completable) =
    andThen(Completable.defer { action() })
