/*
 * View events for the reset-password screen: request a reset for an email, show the initial state
 * with an optional email, or close.
 */
package ch.tutti.authentication.reset

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.authentication.Email

sealed class ResetPasswordEvent : ViewEvent {
    data class ResetPasswordRequest(val email: Email) : ResetPasswordEvent()
    data class InitialState(val email: Email? = null) : ResetPasswordEvent()
    object CloseScreen : ResetPasswordEvent()
}
