/*
 * Holds the reset form's email and loading flag, and derives from them the field error and whether
 * sending is allowed.
 */
package ch.tutti.authentication.ui.reset

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.core.viewmodel.state.ViewModelState

data class ResetPasswordScreenState(
    val email: Email,
    val loading: Boolean = false
) : ViewModelState {
    /**
     * Blank input never counts as invalid, so the error stays hidden until something is typed.
     */
    fun isEmailInvalid(): Boolean = email.isValidEmail().not() && email.value.isBlank().not()
    fun isSendEnabled(): Boolean = loading.not() && isEmailInvalid().not() && email.value.isBlank().not()
}
