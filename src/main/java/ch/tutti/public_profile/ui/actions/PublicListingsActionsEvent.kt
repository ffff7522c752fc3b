/*
 * User actions that the listing actions sheet sends to its view model: blocking and dismissal.
 */
package ch.tutti.public_profile.ui.actions

import ch.tutti.core.view.events.ViewEvent

sealed class PublicListingsActionsEvent : ViewEvent {
    data object BlockClicked : PublicListingsActionsEvent()
    data object Dismiss : PublicListingsActionsEvent()
}
