/*
 * Lets a view model watch an activity's lifecycle events, in RxJava 1 or 2 form, and ask whether
 * it is finishing.
 */
package ch.tutti.base

import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable

interface ActivityLifecycleType {

    @Deprecated("use lifecycleEvents() instead")
    fun lifecycle(): Observable<ActivityEvent>

    fun lifecycleEvents(): io.reactivex.Observable<com.trello.rxlifecycle2.android.ActivityEvent>

    fun isFinishing(): Boolean
}
