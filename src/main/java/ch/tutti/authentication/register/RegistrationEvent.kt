/*
 * Defines the events the registration screen sends to its view model: a request with email,
 * password and confirmation, setup with an optional email, opening login, closing, and opening the
 * screen.
 */
package ch.tutti.authentication.register

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password

sealed class RegistrationEvent : ViewEvent {
    data class RegistrationRequest(
        val email: Email,
        val password: Password,
        val passwordConfirmation: Password
    ) : RegistrationEvent()
    data class InitialState(val email: Email? = null) : RegistrationEvent()
    data class OpenLogin(val email: Email? = null) : RegistrationEvent()
    object CloseScreen : RegistrationEvent()
    object ScreenOpened : RegistrationEvent()
}
