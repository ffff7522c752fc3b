/*
 * Defines the login view events, two carrying the edited email or password and the rest being
 * data-free clicks.
 */
package ch.tutti.authentication.ui.login

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.core.view.events.ViewEvent

/**
 * Sealed, so a when over LoginEvent can list every subtype without an else branch.
 */
sealed class LoginEvent : ViewEvent {
    data class EmailChanged(val email: Email) : LoginEvent()
    data class PasswordChanged(val password: Password) : LoginEvent()
    object ConfirmResetBreachedPasswordClicked : LoginEvent()
    object OpenRegistrationClicked : LoginEvent()
    object LoginClicked : LoginEvent()
    object OpenResetPasswordClicked : LoginEvent()
    object CloseScreenClicked : LoginEvent()
}
