// Stand-in for com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout (rxbinding-support-v4 2.2.0),
// whose served class takes the pre-AndroidX android.support SwipeRefreshLayout: here it takes androidx's.
// The code calls only refreshes().
package com.jakewharton.rxbinding2.support.v4.widget

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable

object RxSwipeRefreshLayout {
    /** Emits once for each pull-to-refresh; disposing removes the listener. */
    @JvmStatic
    fun refreshes(view: SwipeRefreshLayout): Observable<Any> = Observable.create { emitter ->
        view.setOnRefreshListener { emitter.onNext(Unit) }
        emitter.setCancellable { view.setOnRefreshListener(null) }
    }
}
