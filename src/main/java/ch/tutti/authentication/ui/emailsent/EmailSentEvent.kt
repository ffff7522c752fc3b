package ch.tutti.authentication.ui.emailsent

import ch.tutti.core.view.events.ViewEvent

/**
 * User actions forwarded from the screen to the view model.
 */
sealed class EmailSentEvent : ViewEvent {
    /**
     * The user asked to close the screen.
     */
    object Close : EmailSentEvent()
}
