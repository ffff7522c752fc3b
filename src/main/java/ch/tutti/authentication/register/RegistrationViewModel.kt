/*
 * Turns registration screen events into view states and navigation effects. Each event type gets
 * its own subscription, all held in the shared disposables. A registration request first sets
 * Loading and is then validated locally: email first, then password, then matching confirmation.
 * Only a valid request reaches the register use case, which runs on the io scheduler. Results and
 * failures both come back as states on the ui scheduler. Tracker calls mark when the screen opens
 * and when each remote attempt starts, succeeds or fails.
 */
package ch.tutti.authentication.register

import ch.tutti.authentication.AuthenticationException
import ch.tutti.authentication.AuthenticationNavigationEffect
import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.authentication.register.RegistrationState.InitRegistration
import ch.tutti.authentication.register.RegistrationState.Loading
import ch.tutti.authentication.register.RegistrationState.RegistrationError
import ch.tutti.authentication.register.RegistrationState.RegistrationSuccess
import ch.tutti.authentication.wrapAsAuthenticationException
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.domain.authentication.Register
import ch.tutti.data.model.authentication.isNotValid
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class RegistrationViewModel(
    private val register: Register,
    private val tracker: RegistrationTracker,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    /**
     * Subscribes once per event type to the same stream. Each handler filters with ofType, so an
     * event reaches only its own handler.
     */
    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        disposables += handleRegistrationRequests(viewEvents)
        disposables += handleInitialState(viewEvents)
        disposables += handleOpenLogin(viewEvents)
        disposables += handleCloseScreen(viewEvents)
        disposables += handleScreenOpened(viewEvents)
    }

    private fun handleCloseScreen(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(RegistrationEvent.CloseScreen::class.java)
            .subscribe(::closeScreen, ::onError)
    }

    private fun handleInitialState(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(RegistrationEvent.InitialState::class.java)
            .subscribe(::initRegistrationState, ::onError)
    }

    private fun handleOpenLogin(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(RegistrationEvent.OpenLogin::class.java)
            .subscribe(::openLogin, ::onError)
    }

    /**
     * Loading is set before validation, so even a request that fails locally shows Loading before
     * its error. Validation returns a Result rather than throwing, so bad input never ends the
     * stream. flatMapSingle lets several requests run at once, and their states arrive in
     * completion order.
     */
    private fun handleRegistrationRequests(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(RegistrationEvent.RegistrationRequest::class.java)
            .doOnNext { mutableViewState.value = Loading }
            .map(::validateRequest)
            .flatMapSingle(::processValidationResult)
            .subscribe(::onNewState, ::onError)
    }

    private fun handleScreenOpened(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(RegistrationEvent.ScreenOpened::class.java)
            .subscribe(::screenOpened, ::onError)
    }

    /**
     * Emits a close effect; the event carries no data.
     */
    private fun closeScreen(screen: RegistrationEvent.CloseScreen) {
        mutableViewEffects.value = AuthenticationNavigationEffect.Close
    }

    private fun screenOpened(opened: RegistrationEvent.ScreenOpened) {
        tracker.trackRegistrationScreenOpened()
    }

    /**
     * Navigates to login with the event's email, which may be null.
     */
    private fun openLogin(login: RegistrationEvent.OpenLogin) {
        mutableViewEffects.value = AuthenticationNavigationEffect.Show(AuthenticationScreen.LoginScreen(login.email))
    }

    /**
     * Checks run in a fixed order and stop at the first failure. For example, an invalid email is
     * reported even if the passwords also differ. A valid email and password with a different
     * confirmation gives the password-mismatch failure.
     */
    private fun validateRequest(request: RegistrationEvent.RegistrationRequest): Result<RegistrationEvent.RegistrationRequest> {
        return if (request.email.isNotValid()) {
            Result.failure(AuthenticationException.InvalidEmail)
        } else if (request.password.isNotValid()) {
            Result.failure(AuthenticationException.InvalidPassword)
        } else if (!request.getPasswordsMatch()) {
            Result.failure(PasswordsDontMatch)
        } else {
            Result.success(request)
        }
    }

    /**
     * A success goes on to the remote call. A failure becomes an error state at once, without
     * calling the register use case or the tracker.
     */
    private fun processValidationResult(result: Result<RegistrationEvent.RegistrationRequest>): Single<out RegistrationState> {
        return if (result.isSuccess) {
            execute(result.getOrThrow())
        } else {
            Single.just(mapError(result.exceptionOrNull()))
        }
    }

    /**
     * The attempt is counted as started when the Single is built, which happens only for requests
     * that passed validation.
     */
    private fun execute(request: RegistrationEvent.RegistrationRequest): Single<RegistrationState> {
        tracker.trackRegistrationStarted()

        // Starting from Single.just moves the register call into flatMap, so it runs on the io
        // scheduler after subscription rather than on the calling thread. Results switch to the ui
        // scheduler. Each failure is tracked and then turned into an error state by onErrorReturn,
        // so the outer request stream keeps running.
        return Single.just(Unit)
            .flatMap {
                register
                    .invoke(request.email, request.password, request.passwordConfirmation)
                    .map<RegistrationState> { RegistrationSuccess(it.message) }
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnSuccess { tracker.trackRegistrationCompleted() }
            .doOnError { tracker.trackRegistrationFailed() }
            .onErrorReturn { mapError(it) }
    }

    /**
     * Publishes the initial form state, passing on an email that may be null.
     */
    private fun initRegistrationState(state: RegistrationEvent.InitialState) {
        mutableViewState.value = InitRegistration(state.email)
    }

    private fun onNewState(state: RegistrationState) {
        this.mutableViewState.value = state
    }

    /**
     * Acts as the terminal handler of each subscription. Once it runs, that subscription's stream
     * has ended and the event type it handled is no longer processed.
     */
    private fun onError(e: Throwable) {
        mutableViewState.value = RegistrationError(AuthenticationException.Unknown(e))
    }

    /**
     * Serves both local validation failures and remote errors. The nullable parameter matches
     * exceptionOrNull, which is called only on the failure branch.
     */
    private fun mapError(e: Throwable?): RegistrationState.RegistrationError {
        return RegistrationError(e.wrapAsAuthenticationException())
    }

    /**
     * Compares the two Password values with ==, so whether they match depends on Password's
     * equals.
     */
    private fun RegistrationEvent.RegistrationRequest.getPasswordsMatch(): Boolean {
        return password == passwordConfirmation
    }
}
