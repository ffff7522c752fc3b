/*
 * Base view model that ties a fragment's lifecycle to RxJava 1 and RxJava 2 streams running side
 * by side. Each resume pushes the view into paired view subjects, and the lifecycle transformers
 * switch to that view's events to end subscriptions on detach. The retry transformers hold each
 * failed subscription until inRetry() is called, which also turns loading on and clears the error.
 * Errors and loading flags live in behavior subjects, so late subscribers see the latest value.
 */
package ch.tutti.base

import android.os.Bundle
import ch.tutti.TuttiApplication
import ch.tutti.api.LegacyApiProvider
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.api.TuttiApiNew
import ch.tutti.util.RxUtils
import com.trello.rxlifecycle.android.FragmentEvent
import io.reactivex.ObservableTransformer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

@Suppress("Unused")
open class FragmentViewModel<ViewType : FragmentLifecycleType>(
    protected val app: TuttiApplication,
    protected val arguments: Bundle?
) : KoinComponent {

    private val viewChangeDeprecated = PublishSubject.create<ViewType>()
    private val viewChange = io.reactivex.subjects.PublishSubject.create<ViewType>()
    private val inRetryDeprecated = PublishSubject.create<Unit>()
    private val inRetry = io.reactivex.subjects.PublishSubject.create<Unit>()
    /**
     * Null is pushed to clear the error; outShowNetworkError() drops null and any throwable that
     * is not a TuttiApiErrorDispatcher through ofType.
     */
    private val outShowNetworkError = BehaviorSubject.create<Throwable?>()
    private val outIsLoading = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    private val activityResult = io.reactivex.subjects.PublishSubject.create<ActivityResult>()

    private val legacyApiProvider by inject<LegacyApiProvider>()
    protected val api: TuttiApiNew
        get() = legacyApiProvider.api

    fun onResume(view: ViewType) {
        onTakeView(view)
    }

    /**
     * Once completed, the subjects ignore further onNext calls, so a later onResume on this
     * instance no longer reaches the lifecycle transformers.
     */
    fun onDetach() {
        viewChange.onComplete()
        viewChangeDeprecated.onCompleted()
    }

    private fun onTakeView(view: ViewType) {
        viewChange.onNext(view)
        viewChangeDeprecated.onNext(view)
    }

    @Deprecated(
        message = "Uses RxJava1, use retryTransformer() instead"
    )
    protected fun <T : Any> retry(): Observable.Transformer<T, T> =
        Observable.Transformer { o ->
            o.retryWhen { errors -> errors.zipWith(inRetryDeprecated) { t, _ -> t } }
        }

    // Each failure waits for an inRetry() call before resubscribing
    protected fun <T : Any> retryTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { o ->
            o.retryWhen { errors -> errors.zipWith(inRetry) { t, _ -> t } }
        }

    protected fun <T : Any> bindToLifecycle(): Observable.Transformer<T, T> =
        Observable.Transformer { o ->
            return@Transformer o.takeUntil(
                viewChangeDeprecated
                    .filter { it != null }
                    .switchMap { it.lifecycle() }
                    .filter { it == FragmentEvent.DETACH }
            )
        }

    /**
     * switchMap drops the previous view's lifecycle when a new view arrives, so only the current
     * view's DETACH ends the stream.
     */
    protected fun <T : Any> bindLifecycle(): ObservableTransformer<T, T> =
        ObservableTransformer { o ->
            return@ObservableTransformer o.takeUntil(
                viewChange
                    .switchMap { it.lifecycleEvents() }
                    .filter { it == com.trello.rxlifecycle2.android.FragmentEvent.DETACH }
            )
        }

    /**
     * zipWith pairs each error with one call, so a call made while a retried stream is subscribed
     * but has not failed is buffered and lets its next failure resubscribe at once.
     */
    fun inRetry() {
        inRetryDeprecated.onNext(Unit)
        inRetry.onNext(Unit)
        outIsLoading.onNext(true)
        outShowNetworkError.onNext(null)
    }

    fun outShowNetworkError(): Observable<TuttiApiErrorDispatcher> =
        RxUtils.discardOnceDelivered(outShowNetworkError)
            .ofType(TuttiApiErrorDispatcher::class.java)


    protected fun clearShowNetworkErrorSubject() {
        outShowNetworkError.onNext(null)
    }

    /**
     * Loading is set to false so the UI shows the error instead of a spinner.
     */
    protected fun updateShowNetworkErrorSubject(err: Throwable) {
        outShowNetworkError.onNext(err)
        outIsLoading.onNext(false)
    }

    protected fun changeLoadingStatus(isLoading: Boolean) {
        outIsLoading.onNext(isLoading)
    }

    /**
     * hide() stops callers from casting back to the subject and emitting values.
     */
    fun outIsLoading(): io.reactivex.Observable<Boolean> = outIsLoading.hide()

    fun inActivityResult(activityResult: ActivityResult) {
        this.activityResult.onNext(activityResult)
    }

    protected fun activityResult(): io.reactivex.Observable<ActivityResult> = activityResult.hide()
}
