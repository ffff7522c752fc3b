/*
 * Exposes a fragment's lifecycle events, as an RxJava 1 Observable or an RxJava 2
 * ObservableSource.
 */
package ch.tutti.base

import com.trello.rxlifecycle.android.FragmentEvent

import rx.Observable

interface FragmentLifecycleType {
    @Deprecated("use lifecycleEvents() instead")
    fun lifecycle(): Observable<FragmentEvent>

    fun lifecycleEvents(): io.reactivex.ObservableSource<com.trello.rxlifecycle2.android.FragmentEvent>
}
