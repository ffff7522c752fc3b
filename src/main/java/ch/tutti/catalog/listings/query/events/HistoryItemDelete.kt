/*
 * View event carrying the phrase of a history suggestion to delete.
 */
package ch.tutti.catalog.listings.query.events

import ch.tutti.core.view.events.ViewEvent

class HistoryItemDelete(val phrase: String) : ViewEvent
