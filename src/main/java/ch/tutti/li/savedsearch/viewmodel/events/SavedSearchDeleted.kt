/*
 * Event carrying the saved search that was just deleted.
 */
package ch.tutti.li.savedsearch.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.search.FieldStateSearch

data class SavedSearchDeleted(val search: FieldStateSearch) : ViewModelEvent
