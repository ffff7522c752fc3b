/*
 * Event carrying the saved search the view should open.
 */
package ch.tutti.li.savedsearch.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.search.FieldStateSearch

data class OpenSavedSearch(val search: FieldStateSearch) : ViewModelEvent
