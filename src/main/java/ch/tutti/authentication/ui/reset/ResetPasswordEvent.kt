package ch.tutti.authentication.ui.reset

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.core.view.events.ViewEvent

sealed class ResetPasswordEvent : ViewEvent {
    object BackClicked : ResetPasswordEvent()
    object ResetPasswordClicked : ResetPasswordEvent()
    data class EmailChanged(val email: Email) : ResetPasswordEvent()
    object ScreenOpened : ResetPasswordEvent()
}
