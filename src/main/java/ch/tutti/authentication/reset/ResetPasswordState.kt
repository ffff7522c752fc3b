/*
 * Lists the states the reset view model emits and the fragment renders: an initial state with an
 * optional preset email, loading, success with a message, and failure with an exception.
 */
package ch.tutti.authentication.reset

import ch.tutti.authentication.AuthenticationException
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.authentication.Email

sealed class ResetPasswordState : ViewModelState {
    data class InitPasswordReset(val email: Email? = null) : ResetPasswordState()
    object Loading : ResetPasswordState()
    data class ResetPasswordSuccess(val message: String) : ResetPasswordState()
    data class ResetPasswordError(val exception: AuthenticationException) : ResetPasswordState()
}
