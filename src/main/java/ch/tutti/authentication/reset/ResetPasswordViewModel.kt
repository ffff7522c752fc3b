/*
 * Turns reset-password view events into view states and navigation effects. Nothing happens until
 * setupViewEvents is called with the event stream. It splits that stream by event type into three
 * subscriptions, all kept in disposables. A reset request first sets Loading and has its email
 * checked. A valid request then calls resetPassword on the io scheduler, and the success or error
 * state arrives on the ui scheduler. Initial-state events put the given email into the view state,
 * and close events emit a close navigation effect.
 */
package ch.tutti.authentication.reset

import ch.tutti.authentication.AuthenticationException
import ch.tutti.authentication.AuthenticationNavigationEffect
import ch.tutti.authentication.reset.ResetPasswordEvent.CloseScreen
import ch.tutti.authentication.reset.ResetPasswordEvent.InitialState
import ch.tutti.authentication.reset.ResetPasswordEvent.ResetPasswordRequest
import ch.tutti.authentication.reset.ResetPasswordState.Loading
import ch.tutti.authentication.wrapAsAuthenticationException
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.domain.authentication.ResetPassword
import ch.tutti.data.model.authentication.isNotValid
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class ResetPasswordViewModel(
    private val resetPassword: ResetPassword,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        disposables += handleResetPasswordRequests(viewEvents)
        disposables += handleInitialState(viewEvents)
        disposables += handleCloseScreen(viewEvents)
    }

    private fun handleCloseScreen(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents.ofType(CloseScreen::class.java).subscribe(::closeScreen, ::onError)

    private fun handleInitialState(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents.ofType(InitialState::class.java).subscribe(::initResetPasswordState, ::onError)

    /**
     * RxJava ends a subscription once its error callback runs. execute therefore turns request
     * failures into states, so this stream keeps handling later requests.
     */
    private fun handleResetPasswordRequests(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents.ofType(ResetPasswordRequest::class.java)
            .doOnNext { mutableViewState.value = Loading }
            .map(::validateRequest)
            .flatMapSingle(::processValidationResult)
            .subscribe(::onNewState, ::onError)

    private fun closeScreen(screen: CloseScreen) {
        mutableViewEffects.value = AuthenticationNavigationEffect.Close
    }

    private fun initResetPasswordState(state: InitialState) {
        mutableViewState.value = ResetPasswordState.InitPasswordReset(state.email)
    }

    /**
     * An invalid email skips the call and yields an error state wrapping InvalidEmail at once.
     */
    private fun processValidationResult(result: Result<ResetPasswordRequest>): Single<out ResetPasswordState> {
        return if (result.isSuccess) execute(result.getOrThrow())
        else Single.just(mapError(result.exceptionOrNull()))
    }

    private fun execute(request: ResetPasswordRequest): Single<ResetPasswordState> = with(request) {
        resetPassword(email)
            .map<ResetPasswordState> { response -> ResetPasswordState.ResetPasswordSuccess(response.message) }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .onErrorReturn(::mapError)
    }

    private fun validateRequest(request: ResetPasswordRequest): Result<ResetPasswordRequest> =
        if (request.email.isNotValid()) Result.failure(AuthenticationException.InvalidEmail)
        else Result.success(request)

    /**
     * Both callers pass a non-null cause: a failed validation or a failed resetPassword call.
     */
    private fun mapError(e: Throwable?): ResetPasswordState.ResetPasswordError =
        ResetPasswordState.ResetPasswordError(e.wrapAsAuthenticationException())

    private fun onNewState(state: ResetPasswordState) {
        mutableViewState.value = state
    }

    /**
     * Reached only by errors that escape a stream; the cause is wrapped in
     * AuthenticationException.Unknown.
     */
    private fun onError(e: Throwable) {
        mutableViewState.value = ResetPasswordState.ResetPasswordError(AuthenticationException.Unknown(e))
    }
}
