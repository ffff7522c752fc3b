/*
 * View events that SignInViewModel consumes: request an authentication screen, or close the flow.
 */
package ch.tutti.authentication.signin

import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.core.view.events.ViewEvent

sealed class SignInViewEvent : ViewEvent {
    data class OpenAuthentication(val destination: AuthenticationScreen) : SignInViewEvent()
    object CloseAuthentication : SignInViewEvent()
}
