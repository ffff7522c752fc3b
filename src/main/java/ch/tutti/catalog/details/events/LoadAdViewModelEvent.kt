/*
 * Holds the same three values as each triple from FetchDetailsAdPlacements: ad unit id, key values
 * as keywords, and slot kind.
 */
package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

data class LoadAdViewModelEvent(
    val adUnitId: String,
    val keywords: List<String>,
    val detailsAdPlacementType: DetailsAdPlacementType,
) : ViewModelEvent
