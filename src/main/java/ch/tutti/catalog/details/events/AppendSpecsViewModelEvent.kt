/*
 * View-model event carrying listing specifications to append to the details view.
 */
package ch.tutti.catalog.details.events

import ch.tutti.catalog.details.model.ListingSpecifications
import ch.tutti.core.viewmodel.events.ViewModelEvent

data class AppendSpecsViewModelEvent(
    val specs: ListingSpecifications,
) : ViewModelEvent
