/*
 * Turns sign-in view events into one-time effects posted through LiveData. Open events are reduced
 * to their destination. Each destination either completes at once for an authenticated session, or
 * starts tracking and shows the matching screen. completeAuthentication registers the device token
 * on the io scheduler, then tracks completion and posts success on the ui scheduler. Close events
 * post a cancel effect, and stream errors are logged and reported as a failure effect.
 */
package ch.tutti.authentication.signin

import androidx.lifecycle.LiveData
import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.authentication.tracking.AuthenticationTracking
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.domain.push.RegisterDeviceTokenRx
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.ui.viewmodel.BaseViewModel
import ch.tutti.ui.viewmodel.effect.LiveEffect
import ch.tutti.ui.viewmodel.effect.OneTimeEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.ofType
import org.slf4j.Logger

class SignInViewModel(
    private val repository: SessionRepository,
    private val registerDeviceToken: RegisterDeviceTokenRx,
    private val tracking: AuthenticationTracking,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    private val mutableEffects = LiveEffect<OneTimeEffect<ViewModelEffect>>()
    val effects: LiveData<OneTimeEffect<ViewModelEffect>>
        get() = mutableEffects

    private val logger: Logger = createLogger(this)

    /**
     * Both subscriptions share the disposables container, so they end with it; an error ends only
     * the stream that raised it, after which that stream's events are no longer handled.
     */
    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        disposables.addAll(
            handleOpenEvents(viewEvents),
            handleCloseEvents(viewEvents)
        )
    }

    private fun handleCloseEvents(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents
            .ofType<SignInViewEvent.CloseAuthentication>()
            .subscribe(
                { cancelAuthentication() },
                ::handleError
            )
    }

    private fun handleOpenEvents(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents
            .ofType<SignInViewEvent.OpenAuthentication>()
            .map { it.destination }
            .distinctUntilChanged()
            .flatMapSingle(::goToDestinationIfNotAuthenticated)
            .subscribe(
                { postEffect(it) },
                ::handleError
            )
    }

    private fun goToDestinationIfNotAuthenticated(screen: AuthenticationScreen): Single<out ViewModelEffect> {
        // The session is read when each destination arrives, so an already authenticated user gets
        // the success effect without the started event being tracked.
        return if (repository.session is Session.AuthenticatedSession) {
            Single.just(SignInEffect.CompleteSuccessfulAuthentication)
        } else {
            startAuthenticationProcess(screen)
        }
    }

    private fun startAuthenticationProcess(screen: AuthenticationScreen): Single<ViewModelEffect> =
        Single.just(displayEffect(screen))
            .doOnSubscribe { tracking.trackAuthenticationStarted() }

    private fun postEffect(effect: ViewModelEffect) {
        // A new wrapper is created on every post, so the same effect posted twice arrives as two
        // separate values.
        mutableEffects.value = OneTimeEffect(effect)
    }

    private fun displayEffect(screen: AuthenticationScreen): ViewModelEffect = when (screen) {
        is AuthenticationScreen.RegistrationScreen -> SignInEffect.ShowRegistration
        is AuthenticationScreen.LoginScreen -> SignInEffect.Authenticate
        is AuthenticationScreen.ResetPasswordScreen -> SignInEffect.ShowForgotPassword
    }

    fun completeAuthentication() {
        // Every call subscribes anew, so calling twice registers the token twice and posts success
        // twice.
        disposables += performAuthenticationSideEffectsAndComplete()
            .subscribe(
                {},
                ::handleError
            )
    }

    private fun performAuthenticationSideEffectsAndComplete(): Completable {
        return registerToken()
            .observeOn(schedulers.ui)
            .doOnComplete {
                tracking.trackAuthenticationCompleted()
                postEffect(SignInEffect.CompleteSuccessfulAuthentication)
            }
    }

    // Failing to register the device token must not block the authentication.
    private fun registerToken(): Completable {
        return registerDeviceToken()
            .subscribeOn(schedulers.io)
            .onErrorComplete()
    }

    private fun handleError(e: Throwable) {
        logger.error("SignInViewModel error!", e)
        // Every error from either event stream or from completeAuthentication becomes
        // FailAuthentication with a null message.
        failAuthentication()
    }

    private fun failAuthentication(s: String? = null) {
        postEffect(SignInEffect.FailAuthentication(s))
    }

    fun cancelAuthentication() {
        postEffect(SignInEffect.CancelAuthentication)
    }
}
