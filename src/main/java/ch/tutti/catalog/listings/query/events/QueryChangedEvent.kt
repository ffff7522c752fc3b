package ch.tutti.catalog.listings.query.events

import ch.tutti.core.view.events.ViewEvent

/**
 * The text of the query field, after each change.
 */
data class QueryChangedEvent(
    val query: String,
) : ViewEvent
