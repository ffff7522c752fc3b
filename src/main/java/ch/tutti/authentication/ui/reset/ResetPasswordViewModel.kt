/*
 * Runs the reset-password screen: each view event goes through handleViewEvent, which emits a
 * one-shot effect, replaces the email in the state, records that the screen opened, or starts the
 * reset flow. The first email comes from the saved state under "email" and is empty if that key is
 * missing. The reset flow sets loading, calls the ResetPassword use case with the current email,
 * clears loading, and then emits a success or error effect depending on the Result.
 */
package ch.tutti.authentication.ui.reset

import androidx.lifecycle.SavedStateHandle
import ch.tutti.authentication.R
import ch.tutti.authentication.domain.tracking.AuthenticationTracker
import ch.tutti.authentication.domain.usecases.ResetPassword
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.ui.viewmodel.BaseViewModel2

class ResetPasswordViewModel(
    private val resetPassword: ResetPassword,
    private val authenticationTracker: AuthenticationTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<ResetPasswordScreenState, ResetPasswordEvent, ResetPasswordEffect>(
    initialState = ResetPasswordScreenState(
        email = Email(value = savedStateHandle.get<String>("email") ?: ""),
    ),
) {
    override suspend fun handleViewEvent(event: ResetPasswordEvent) {
        when (event) {
            ResetPasswordEvent.BackClicked -> onNewEffect(ResetPasswordEffect.GoBack)
            is ResetPasswordEvent.ResetPasswordClicked -> handleResetPasswordClicked()
            is ResetPasswordEvent.EmailChanged -> onNewState(currentState.copy(email = event.email))
            ResetPasswordEvent.ScreenOpened -> authenticationTracker.trackResetPasswordOpened()
        }
    }

    /**
     * Loading is set before the suspending call so the screen can show progress, and both result
     * branches set it back to false. currentState is read again after the call, so each copy
     * starts from the latest state.
     */
    private suspend fun handleResetPasswordClicked() {
        authenticationTracker.trackAuthenticationStarted()
        onNewState(currentState.copy(loading = true))
        val result = resetPassword(currentState.email)
        when {
            result.isSuccess -> {
                authenticationTracker.trackAuthenticationCompleted()
                onNewState(currentState.copy(loading = false))
                // The success effect carries the email value held in the successful Result, not
                // the email typed into the state.
                onNewEffect(ResetPasswordEffect.ShowResetPasswordSuccessful(email = result.getOrNull()?.value))
            }

            result.isFailure -> {
                onNewState(currentState.copy(loading = false))
                authenticationTracker.trackAuthenticationFailed()
                // The error title is a fixed string resource; the message is the exception's own
                // message and may be null.
                onNewEffect(
                    ResetPasswordEffect.ShowStateBarErrorMessage(
                        title = R.string.something_went_wrong,
                        message = result.exceptionOrNull()?.message,
                    )
                )
            }
        }
    }
}
