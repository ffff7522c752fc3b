package ch.tutti.ui.event

import ch.tutti.core.view.events.ViewEvent

/**
 * Indicates that the user clicked a menu item.
 */
data class OnMenuItemClickedEvent(val menuItemId: Int) : ViewEvent
