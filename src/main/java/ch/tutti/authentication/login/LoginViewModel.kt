/*
 * Turns login screen view events into either a state written to mutableViewState or a navigation
 * effect written to mutableViewEffects. setupViewEvents attaches five subscriptions, one per event
 * type, and adds each to disposables. A login request sets Loading, is validated locally, and only
 * then calls login on the io scheduler. On success, saved searches are refreshed and the result of
 * that refresh is dropped, and the final state is posted on the ui scheduler. Validation and login
 * failures become LoginError states, while errors in the stream itself go to onError.
 */
package ch.tutti.authentication.login

import ch.tutti.authentication.AuthenticationException
import ch.tutti.authentication.wrapAsAuthenticationException
import ch.tutti.authentication.AuthenticationNavigationEffect
import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.domain.authentication.Login
import ch.tutti.data.model.authentication.isNotValid
import ch.tutti.data.domain.search.FetchSavedSearchUpdate
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType

class LoginViewModel(
  private val login: Login,
  private val fetchSavedSearchUpdate: FetchSavedSearchUpdate,
  private val schedulers: AppSchedulers
) : BaseViewModel() {

  override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
    disposables += handleLoginRequests(viewEvents)
    disposables += handleOpenRegistration(viewEvents)
    disposables += handleResetPassword(viewEvents)
    disposables += handleInitialState(viewEvents)
    disposables += handleCloseScreen(viewEvents)
  }

  private fun handleLoginRequests(events: Observable<ViewEvent>) =
    events
        .ofType<LoginEvent.LoginRequest>()
        .doOnNext {
          // Loading is set before validation, so an invalid request still shows Loading briefly
          // before the error state replaces it.
          mutableViewState.value = LoginState.Loading
        }
        .map(::validateRequest)
        .flatMapSingle { loginRequestResult ->
          processValidationResult(loginRequestResult)
              // after a successful login, refresh saved searches but ignore the result of this refresh
              .flatMap { postLoginFetching(it) }
        }
        .observeOn(schedulers.ui)
        .subscribe(::onNewState, ::onError)

  private fun handleOpenRegistration(events: Observable<ViewEvent>) =
    events
        .ofType<LoginEvent.OpenRegistration>()
        .subscribe(::openRegistration, ::onError)

  private fun handleResetPassword(events: Observable<ViewEvent>) =
    events
        .ofType<LoginEvent.OpenResetPassword>()
        .subscribe(::openResetPassword, ::onError)

  private fun handleInitialState(events: Observable<ViewEvent>) =
    events
        .ofType<LoginEvent.InitialState>()
        .subscribe(::initLoginState, ::onError)

  private fun handleCloseScreen(viewEvents: Observable<ViewEvent>) =
    viewEvents.ofType<LoginEvent.CloseScreen>()
        .subscribe(::closeScreen, ::onError)

  private fun closeScreen(closeScreen: LoginEvent.CloseScreen) {
    mutableViewEffects.value = AuthenticationNavigationEffect.Close
  }

  /**
   * Passes the event's email on to the registration screen via a navigation effect rather than a
   * state.
   */
  private fun openRegistration(openRegistration: LoginEvent.OpenRegistration) {
    mutableViewEffects.value =
        AuthenticationNavigationEffect.Show(
            AuthenticationScreen.RegistrationScreen(openRegistration.email)
        )
  }

  private fun openResetPassword(openResetPassword: LoginEvent.OpenResetPassword) {
    mutableViewEffects.value =
        AuthenticationNavigationEffect.Show(
            AuthenticationScreen.ResetPasswordScreen(openResetPassword.email)
        )
  }

  private fun initLoginState(initialState: LoginEvent.InitialState) {
    mutableViewState.value = LoginState.InitLogin(initialState.email)
  }

  /**
   * Only LoginSuccess triggers the refresh. Both its result and any error from it map back to
   * LoginSuccess, so a failed refresh never turns a successful login into an error. Every other
   * state passes through unchanged.
   */
  private fun postLoginFetching(state: LoginState): Single<out LoginState> {
    return when (state) {
      is LoginState.LoginSuccess ->
        fetchSavedSearchUpdate()
            .subscribeOn(schedulers.io)
            .map { LoginState.LoginSuccess }
            .onErrorReturn { LoginState.LoginSuccess }
      else -> Single.just(state)
    }
  }

  /**
   * A failed validation never reaches login. Its exception, InvalidEmail or InvalidPassword, is
   * turned straight into a LoginError.
   */
  private fun processValidationResult(request: Result<LoginEvent.LoginRequest>): Single<out LoginState> {
    return if (request.isSuccess) {
      execute(request.getOrThrow())
    } else {
      Single.just(mapError(request.exceptionOrNull()))
    }
  }

  /**
   * When login completes, the result becomes LoginSuccess. Any login error is mapped to a
   * LoginError rather than reaching onError, so the request stream stays subscribed after a failed
   * login.
   */
  private fun execute(request: LoginEvent.LoginRequest): Single<LoginState> {
    return login(request.email, request.password)
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.ui)
        .toSingleDefault<LoginState>(LoginState.LoginSuccess)
        .onErrorReturn { mapError(it) }
  }

  /**
   * The email is checked first, so when both fields are invalid only InvalidEmail is reported.
   */
  private fun validateRequest(request: LoginEvent.LoginRequest): Result<LoginEvent.LoginRequest> {
    return when {
      request.email.isNotValid() -> Result.failure(AuthenticationException.InvalidEmail)
      request.password.isNotValid() -> Result.failure(AuthenticationException.InvalidPassword)
      else -> Result.success(request)
    }
  }

  /**
   * Takes a nullable Throwable because processValidationResult passes exceptionOrNull; the
   * conversion itself is done by wrapAsAuthenticationException.
   */
  private fun mapError(e: Throwable?): LoginState.LoginError =
      LoginState.LoginError(
          e.wrapAsAuthenticationException()
      )

  private fun onNewState(loginState: LoginState) {
    mutableViewState.value = loginState
  }

  /**
   * Every error reaching here is wrapped as Unknown. Because it arrives as the subscriber's error,
   * the subscription that raised it stops, and that event type is no longer handled.
   */
  private fun onError(error: Throwable) {
    mutableViewState.value = LoginState.LoginError(AuthenticationException.Unknown(error))
  }
}
