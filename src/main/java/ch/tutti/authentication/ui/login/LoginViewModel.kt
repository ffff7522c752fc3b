/*
 * Turns login screen events into new LoginScreenState values and one-off LoginEffect values
 * through the base class's onNewState and onNewEffect. Editing a field updates it and drops only
 * that field's error. Login runs the Login use case, and on success registers the device token and
 * refreshes saved searches before signalling success. Failures split into breached password,
 * per-field form errors and a generic message. The initial email comes from the saved-state key
 * "email", or is empty if absent.
 */
package ch.tutti.authentication.ui.login

import androidx.lifecycle.SavedStateHandle
import ch.tutti.authentication.R
import ch.tutti.authentication.data.datasources.InvalidLoginFormException
import ch.tutti.authentication.data.datasources.PasswordBreachedException
import ch.tutti.authentication.domain.tracking.AuthenticationTracker
import ch.tutti.authentication.domain.usecases.Login
import ch.tutti.authentication.domain.usecases.ResetPassword
import ch.tutti.authentication.ui.login.LoginEffect.Close
import ch.tutti.authentication.ui.login.LoginEffect.OpenRegistration
import ch.tutti.authentication.ui.login.LoginEffect.OpenResetPassword
import ch.tutti.authentication.ui.login.LoginEffect.ShowLoginSuccess
import ch.tutti.authentication.ui.login.LoginEffect.ShowPasswordBreachedErrorMessage
import ch.tutti.authentication.ui.login.LoginEffect.ShowResetBreachedPasswordSuccessful
import ch.tutti.authentication.ui.login.LoginEffect.ShowStateBarErrorMessage
import ch.tutti.authentication.ui.login.LoginScreenState.Companion.EMAIL_FORM_ERROR_KEY
import ch.tutti.authentication.ui.login.LoginScreenState.Companion.PASSWORD_FORM_ERROR_KEY
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.common_domain.usecases.RefreshSavedSearches
import ch.tutti.data.domain.push.RegisterDeviceToken
import ch.tutti.ui.viewmodel.BaseViewModel2

class LoginViewModel(
    private val login: Login,
    private val refreshSavedSearches: RefreshSavedSearches,
    private val authenticationTracker: AuthenticationTracker,
    private val registerDeviceToken: RegisterDeviceToken,
    private val resetPassword: ResetPassword,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<LoginScreenState, LoginEvent, LoginEffect>(
        initialState = LoginScreenState(
            email = Email(savedStateHandle.get<String>("email") ?: ""),
            password = Password(""),
        ),
    ) {

    /**
     * Field edits clear only their own error key, so isLoginEnabled turns true again only once
     * every field with an error has been edited. For example, errors {email, password} become
     * {password} after an email edit.
     */
    override suspend fun handleViewEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.EmailChanged -> onNewState(
                currentState.copy(
                    email = event.email,
                    errors = currentState.errors.toMutableMap().apply { remove(EMAIL_FORM_ERROR_KEY) },
                ),
            )

            is LoginEvent.PasswordChanged -> onNewState(
                currentState.copy(
                    password = event.password,
                    errors = currentState.errors.toMutableMap().apply { remove(PASSWORD_FORM_ERROR_KEY) },
                ),
            )

            is LoginEvent.LoginClicked -> handleLoginClicked()
            is LoginEvent.OpenRegistrationClicked -> onNewEffect(OpenRegistration(currentState.email))
            is LoginEvent.OpenResetPasswordClicked -> onNewEffect(OpenResetPassword(currentState.email))
            LoginEvent.CloseScreenClicked -> onNewEffect(Close)
            LoginEvent.ConfirmResetBreachedPasswordClicked -> handleResetExposedPassword()
        }
    }

    /**
     * Awaits the Login result and maps it to state and effects; per attempt, the tracker records
     * the start and then exactly one of completed or failed.
     */
    private suspend fun handleLoginClicked() {
        authenticationTracker.trackAuthenticationStarted()

        // Loading is set and all errors are cleared before the call, which disables the login
        // button while the request runs; every outcome below resets loading to false.
        onNewState(currentState.copy(loading = true, errors = emptyMap()))
        val result = login(currentState.email, currentState.password)
        val exception = result.exceptionOrNull()
        when {
            result.isSuccess -> {
                // Both calls run before loading is cleared, so the screen stays in its loading
                // state until they return.
                registerDeviceToken()
                refreshSavedSearches()
                authenticationTracker.trackAuthenticationCompleted()
                onNewState(currentState.copy(loading = false))
                onNewEffect(ShowLoginSuccess)
            }

            result.isFailure -> {
                authenticationTracker.trackAuthenticationFailed()
                // A breached password raises an effect with the exception message, and
                // ConfirmResetBreachedPasswordClicked later leads to handleResetExposedPassword.
                // Form errors replace the errors map, so login stays disabled until the affected
                // fields are edited.
                when (exception) {
                    is PasswordBreachedException -> {
                        onNewState(currentState.copy(loading = false))
                        onNewEffect(ShowPasswordBreachedErrorMessage(exception.message))
                    }

                    is InvalidLoginFormException -> onNewState(
                        currentState.copy(
                            loading = false,
                            errors = exception.errors,
                        ),
                    )

                    else -> {
                        onNewState(currentState.copy(loading = false))
                        // Any other failure shows the generic string together with the exception's
                        // message, which may be null.
                        onNewEffect(ShowStateBarErrorMessage(R.string.something_went_wrong, exception?.message))
                    }
                }
            }
        }
    }

    /**
     * Sends a password reset for the current email; loading is cleared before either effect is
     * sent.
     */
    private suspend fun handleResetExposedPassword() {
        onNewState(currentState.copy(loading = true))
        val resetResult = resetPassword(currentState.email)

        when {
            resetResult.isSuccess -> {
                onNewState(currentState.copy(loading = false))
                // The success value's value property is passed on as the message, or null if the
                // result holds null.
                val message = resetResult.getOrNull()?.value
                onNewEffect(ShowResetBreachedPasswordSuccessful(message))
            }

            resetResult.isFailure -> {
                onNewState(currentState.copy(loading = false))
                onNewEffect(
                    ShowStateBarErrorMessage(
                        res = R.string.something_went_wrong,
                        message = resetResult.exceptionOrNull()?.message,
                    ),
                )
            }
        }
    }
}
