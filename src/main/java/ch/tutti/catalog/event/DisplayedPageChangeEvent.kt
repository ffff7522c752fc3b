package ch.tutti.catalog.event

import ch.tutti.core.view.events.ViewEvent

/**
 * The list scrolled onto another page of results (page counted from the list's start).
 */
data class DisplayedPageChangeEvent(val page: Int) : ViewEvent
