/*
 * Exposes a fragment's lifecycle as event streams and as transformers that bind other streams to
 * it, each in an RxJava 1 and an RxJava 2 form.
 */
package ch.tutti.base

import com.trello.rxlifecycle.android.FragmentEvent

import io.reactivex.ObservableTransformer

import rx.Observable

/**
 * Gives other parties access to a fragment's lifecycle.
 */
@Suppress("DEPRECATION")
interface FragmentLifecycleProvider {

    @Deprecated("use lifecycleEvents() instead")
    fun lifecycle(): Observable<FragmentEvent>

    fun lifecycleEvents(): io.reactivex.Observable<com.trello.rxlifecycle2.android.FragmentEvent>

    @Deprecated("use bindToLifecycleEvents() instead")
    fun <T> bindToLifecycle(): Observable.Transformer<T, T>

    fun <T> bindToLifecycleEvents(): ObservableTransformer<T, T>

}
