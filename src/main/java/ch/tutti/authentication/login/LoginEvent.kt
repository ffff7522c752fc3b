/*
 * Sealed set of login screen view events: a login request with credentials, the initial state,
 * opening registration or password reset with an optional email, and closing.
 */
package ch.tutti.authentication.login

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password

sealed class LoginEvent : ViewEvent {
    data class LoginRequest(val email: Email, val password: Password) : LoginEvent()
    data class InitialState(val email: Email? = null) : LoginEvent()
    data class OpenRegistration(val email: Email? = null) : LoginEvent()
    data class OpenResetPassword(val email: Email? = null) : LoginEvent()
    object CloseScreen : LoginEvent()
}
