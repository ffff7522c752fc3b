/*
 * Marks the event signalling that the saved-searches list is empty.
 */
package ch.tutti.li.savedsearch.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

object EmptySavedSearchesList : ViewModelEvent
