/*
 * View event carrying the saved search whose delete button was tapped.
 */
package ch.tutti.li.savedsearch.view.events

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.search.FieldStateSearch

data class SavedSearchDelete(val search: FieldStateSearch) : ViewEvent
