/*
 * Lists every user action the registration screen can report. Taps and retries are singletons, and
 * field edits carry the new Email or Password value.
 */
package ch.tutti.authentication.ui.register

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.core.view.events.ViewEvent

sealed class RegistrationEvent : ViewEvent {
    data object ScreenOpened : RegistrationEvent()
    data object CloseScreenClicked : RegistrationEvent()
    data object OpenLoginClicked : RegistrationEvent()
    data object RegistrationClicked : RegistrationEvent()
    data object OpenStrongPasswordTips : RegistrationEvent()
    data class EmailChanged(val email: Email) : RegistrationEvent()
    data class PasswordChanged(val password: Password) : RegistrationEvent()
    /**
     * Holds the confirmation field's new value, kept apart from PasswordChanged so the two fields
     * can be compared.
     */
    data class ConfirmPasswordChanged(val password: Password) : RegistrationEvent()
    data object RetryRequirementsFetch : RegistrationEvent()
}
