/*
 * Holds the registration form's immutable state and derives three flags from it: whether the email
 * looks wrong, whether the passwords differ, and whether registering may start.
 */
package ch.tutti.authentication.ui.register

import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.core.viewmodel.state.ViewModelState

data class RegistrationScreenState(
    val email: Email,
    val password: Password,
    val confirmPassword: Password,
    val loading: Boolean = false,
    val errors: Map<String, String> = mapOf(),
    val rules: List<PasswordRuleRequirement> = emptyList(),
    val loadingRequirements: Boolean = false
) : ViewModelState {

    /**
     * A blank email is not flagged, so an untouched field shows no error even though it fails
     * validation.
     */
    val isEmailInvalid: Boolean
        get() = !email.isValidEmail() && email.value.isNotBlank()

    /**
     * Stays false until the confirmation has text: with password "abc" and confirmation "", there
     * is no mismatch yet.
     */
    val arePasswordsNotMatching: Boolean
        get() = confirmPassword.value.isNotBlank() && password != confirmPassword

    /**
     * An empty rules list passes the all check, so no fetched rules does not block registering on
     * its own.
     */
    val isRegisterEnabled: Boolean
        get() = !isEmailInvalid &&
            !arePasswordsNotMatching &&
            email.value.isNotBlank() &&
            password.value.isNotBlank() &&
            confirmPassword.value.isNotBlank() &&
            !loading &&
            errors.isEmpty() && rules.all { it.fulfilled } && !loadingRequirements

    /**
     * String constants shared with other code, named after the email, password and confirmation
     * fields.
     */
    companion object {
        const val EMAIL_FORM_ERROR_KEY = "email"
        const val PASSWORD_FORM_ERROR_KEY = "password"
        const val PASSWORD_CONFIRM_ERROR_KEY = "password_confirm"
    }
}
