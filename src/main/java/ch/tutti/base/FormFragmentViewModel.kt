/*
 * A base view model that forwards a FormModel's events into its own observables, exposes
 * publish-button and reset signals, and loads form field configuration over the network. setFormTo
 * must run before removeForm or inResetForm, since both read lateinit fields it sets. Endpoints
 * pushed through inLoadFormConfig are turned by flatMap into network calls built with
 * executeNetworkCall. The results are stored for outFormConfigLoaded. These calls also drive the
 * loading and network-error state inherited from FragmentViewModel.
 */
package ch.tutti.base

import android.os.Bundle
import android.util.Pair
import ch.tutti.TuttiApplication
import ch.tutti.api.TuttiApiRequestBuilder
import ch.tutti.api.models.forms.InputFields
import ch.tutti.mvvm.form.FormModel
import ch.tutti.util.RxUtils
import org.slf4j.LoggerFactory
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

open class FormFragmentViewModel<AFormFragment : FragmentLifecycleType>(
    application: TuttiApplication,
    arguments: Bundle?
) : FragmentViewModel<AFormFragment>(application, arguments) {

    private val logger = LoggerFactory.getLogger(FormFragmentViewModel::class.java)

    /**
     * Input events emitted by the form (FormModel).
     */
    private val mInFormEvents: PublishSubject<Pair<String, Any?>> = PublishSubject.create()
    /**
     * Emits nothing until setFormTo links a form, because mInFormEvents is fed only by that
     * subscription.
     */
    val inFormEvents: Observable<Pair<String, Any?>> get() = mInFormEvents.asObservable()
    protected lateinit var mForm: FormModel
    val inResetForm: Observable<Boolean> get() = mInResetForm.asObservable()

    val  inFormStructureChanged: Observable<Unit> get() = mInFormStructureChanged.asObservable()

    private val mInResetForm: PublishSubject<Boolean> = PublishSubject.create()
    private val mInFormStructureChanged = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so a subscriber that arrives late still gets the last enabled state at
     * once.
     */
    private val mPublishButtonState = BehaviorSubject.create<Boolean>()
    private lateinit var mFormSubscription: Subscription

    fun outPublishButtonState(): Observable<Boolean> = mPublishButtonState.asObservable()

    fun setFormTo(form: FormModel) {
        mForm = form
        // The subject itself is the subscriber, so the form's items and terminal events pass
        // straight through. Each call replaces the stored subscription, so removeForm cancels only
        // the latest one.
        mFormSubscription = mForm.events.subscribe(mInFormEvents)
    }

    fun removeForm() {
        mFormSubscription.unsubscribe()
    }

    //<editor-fold desc="Remote Config">

    private val inLoadFormConfig = io.reactivex.subjects.PublishSubject.create<String>()
    /**
     * Keeps the most recent loaded configuration for outFormConfigLoaded to hand to observers.
     */
    private val outFormConfigLoaded = BehaviorSubject.create<InputFields>()

    init {
        // The error handler ends this chain, so once a config call fails after retries, later
        // endpoints pushed here are no longer requested.
        inLoadFormConfig
            .flatMap(this::makeFormConfigCall)
            .subscribe(
                { value: InputFields -> outFormConfigLoaded.onNext(value) }
            ) { error: Throwable? -> logger.error("Error while trying to make the config call", error) }
    }

    private fun makeFormConfigCall(endpoint : String): io.reactivex.Observable<InputFields> {
        val request = api.get(endpoint, InputFields::class.java).setShouldCache(true)
        return executeNetworkCall(request)
    }

    fun inLoadFormConfig(endpoint: String) {
        inLoadFormConfig.onNext(endpoint)
    }

    fun outFormConfigLoaded(): Observable<InputFields> {
        return RxUtils.discardOnceDelivered(outFormConfigLoaded)
    }

    //</editor-fold>

    //<editor-fold desc="Event Handlers">
    fun inFormStructureChanged() {
        mInFormStructureChanged.onNext(Unit)
    }

    fun inEnablePublishButton(enabled: Boolean) {
        mPublishButtonState.onNext(enabled)
    }

    open fun inResetForm() {
        mForm.clearErrors()
        mForm.clearAllInputs()
        // Errors and inputs are cleared before observers hear of the reset, so they see the
        // emptied form.
        mInResetForm.onNext(false)
    }
    //</editor-fold>

    //<editor-fold desc="Network">
    protected fun <Response : Any> executeNetworkCall(
        requestBuilder: TuttiApiRequestBuilder<Response>
    ): io.reactivex.Observable<Response> {
        // bindLifecycle comes first so the call follows the fragment lifecycle. doOnError sits
        // before the retry so each failed attempt records its error. doOnTerminate sits after it,
        // so loading switches off only once the retried call finally completes or fails.
        return requestBuilder.toObservable()
            .compose(bindLifecycle())
            .doOnSubscribe {
                clearShowNetworkErrorSubject()
                changeLoadingStatus(true)
            }
            .doOnError { error -> updateShowNetworkErrorSubject(error) }
            .compose(retryTransformer())
            .doOnTerminate { changeLoadingStatus(false) }
    }
    //</editor-fold>

}
