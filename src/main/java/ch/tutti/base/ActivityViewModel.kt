/*
 * Keeps the reactive state an activity shares with its view model. The activity hands itself in on
 * each onResume, passes incoming intents to outIntent and retry taps to inRetry, and calls
 * onDestroy at the end. Subclasses end their streams with the lifecycle transformers and
 * resubscribe failed ones with retry. Loading and error state live in BehaviorSubjects that the
 * error and retry methods update together.
 */
package ch.tutti.base

import android.content.Intent

import androidx.annotation.CallSuper

import ch.tutti.TuttiApplication
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.util.RxUtils

import com.trello.rxlifecycle.android.ActivityEvent

import io.reactivex.ObservableTransformer

import rx.Observable

open class ActivityViewModel<in ViewType : ActivityLifecycleType>(protected val app: TuttiApplication) {

    /**
     * Each resumed view is pushed to both subjects, so the RxJava 1 and RxJava 2 binders both see
     * it.
     */
    private val viewChangeDeprecated = rx.subjects.PublishSubject.create<ViewType>()
    private val viewChange = io.reactivex.subjects.PublishSubject.create<ViewType>()

    private val inRetry = rx.subjects.PublishSubject.create<Void>()

    /**
     * BehaviorSubjects with no initial value: a late subscriber gets the latest state, or nothing
     * before the first update.
     */
    private val outShowNetworkError = rx.subjects.BehaviorSubject.create<Throwable?>()
    private val outIsLoading = rx.subjects.BehaviorSubject.create<Boolean>()

    /**
     * A PublishSubject, so intents pushed before a subclass subscribes to outIntent() are not
     * replayed.
     */
    private val intentSubject = io.reactivex.subjects.PublishSubject.create<Intent>()

    private fun onTakeView(view: ViewType) {
        viewChangeDeprecated.onNext(view)
        viewChange.onNext(view)
    }

    @CallSuper @Suppress("unused")
    fun outIntent(intent: Intent) {
        intentSubject.onNext(intent)
    }

    @CallSuper @Suppress("unused")
    fun onResume(view: ViewType) {
        onTakeView(view)
    }

    @CallSuper @Suppress("unused")
    fun onDestroy() {
        viewChangeDeprecated.onCompleted()
        viewChange.onComplete()
    }

    /**
     * Ends the source once the most recently resumed view reports DESTROY while finishing.
     * switchMap drops events from older views, and a DESTROY from a view that isn't finishing
     * leaves the source running.
     */
    @Suppress("DEPRECATION")
    @Deprecated(message = "Uses RxJava1")
    fun <T> bindToLifecycle(): Observable.Transformer<T, T> = Observable.Transformer { source ->
        source.takeUntil(
                viewChangeDeprecated
                        .switchMap { view -> view.lifecycle().map { view to it }}
                        .filter { (view, lifecycle) ->
                            lifecycle == ActivityEvent.DESTROY && view.isFinishing()
                        }
        )
    }

    /**
     * RxJava 2 counterpart of bindToLifecycle, with the same stop rule.
     */
    protected fun <T> bindLifecycle(): ObservableTransformer<T, T> = ObservableTransformer { source ->
        source.takeUntil(
            viewChange
                .switchMap { v ->
                    v.lifecycleEvents().map { event -> v to event }
                }
                .filter {
                    it.second == com.trello.rxlifecycle2.android.ActivityEvent.DESTROY
                            && it.first.isFinishing()
                }
        )
    }

    /**
     * Releases one pending retry() resubscription, then marks loading and clears the shown error.
     */
    fun inRetry() {
        inRetry.onNext(null)
        outIsLoading.onNext(true)
        outShowNetworkError.onNext(null)
    }

    protected fun outIntent(): io.reactivex.Observable<Intent> = intentSubject.hide()

    /**
     * Only errors that are TuttiApiErrorDispatcher instances reach subscribers; ofType filters out
     * the null from clearing and any other Throwable.
     */
    fun outShowNetworkError(): Observable<TuttiApiErrorDispatcher> {
        return RxUtils.discardOnceDelivered(outShowNetworkError)
                .ofType(TuttiApiErrorDispatcher::class.java)
    }

    protected fun clearShowNetworkErrorSubject() {
        outShowNetworkError.onNext(null)
    }

    /**
     * Stops loading whatever the error type, even when outShowNetworkError() drops that error.
     */
    protected fun updateShowNetworkErrorSubject(err: Throwable) {
        outShowNetworkError.onNext(err)
        outIsLoading.onNext(false)
    }

    @CallSuper @Suppress("unused")
    fun outIsLoading(): Observable<Boolean> = outIsLoading.asObservable()
    
    protected fun changeLoadingStatus(isLoading: Boolean) {
        outIsLoading.onNext(isLoading)
    }

    /**
     * zip pairs each error with one inRetry() call, in order, so a failed source resubscribes only
     * after the next retry. A retry made while nothing has failed is held and consumed by the
     * following error.
     */
    protected fun <T> retry() = Observable.Transformer<T, T> { source ->
        source.retryWhen { notifications -> notifications.zipWith(inRetry) { e, _ -> e } }
    }

}
