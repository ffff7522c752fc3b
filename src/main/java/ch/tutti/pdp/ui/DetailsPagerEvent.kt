/*
 * Events the details pager sends: load more listings, reply sent, and swipe to a page position.
 */
package ch.tutti.pdp.ui

import ch.tutti.core.view.events.ViewEvent

sealed class DetailsPagerEvent: ViewEvent {

    data object LoadMoreListings: DetailsPagerEvent()

    data object ReplyMessageSent: DetailsPagerEvent()

    data class Swipe(val position: Int): DetailsPagerEvent()
}
