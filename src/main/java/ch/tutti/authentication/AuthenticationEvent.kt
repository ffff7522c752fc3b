/*
 * User actions sent to the view model, each mapped to one closing effect.
 */
package ch.tutti.authentication

import ch.tutti.core.view.events.ViewEvent

sealed class AuthenticationEvent : ViewEvent {
    object CompleteSuccessfulAuthentication : AuthenticationEvent()

    object CancelAuthentication : AuthenticationEvent()
}
