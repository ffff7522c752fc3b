/*
 * Login form state: inputs, a loading flag and field errors keyed by form field, from which the
 * email-invalid flag and the login button's enabled state are derived.
 */
package ch.tutti.authentication.ui.login

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.core.viewmodel.state.ViewModelState

data class LoginScreenState(
    val email: Email,
    val password: Password,
    val loading: Boolean = false,
    val errors: Map<String, String> = emptyMap(),
) : ViewModelState {

    /**
     * A blank email is not flagged invalid, so an empty field shows no error; isLoginEnabled still
     * rejects it through its blank check.
     */
    val isEmailInvalid: Boolean
        get() = !email.isValidEmail() && email.value.isNotBlank()

    val isLoginEnabled: Boolean
        get() = !isEmailInvalid &&
            email.value.isNotBlank() &&
            password.value.isNotBlank() &&
            !loading &&
            errors.isEmpty()

    companion object {
        const val EMAIL_FORM_ERROR_KEY = "email"
        const val PASSWORD_FORM_ERROR_KEY = "password"
    }
}
