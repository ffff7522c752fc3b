package ch.tutti.pdp.ui

import ch.tutti.advertising.placement.Placement
import ch.tutti.pdp.domain.DetailsAdPlacementType

// Keeps the placements and ignores the value of the other combined flow.
private class PlacementsPassThrough {
    /**
     * The second argument only serves to trigger a new emission; placements are returned
     * unchanged.
     */
    suspend operator fun invoke(
        adPlacements: List<Pair<DetailsAdPlacementType, Placement>>?,
        _user: Any?
    ) = adPlacements
}
