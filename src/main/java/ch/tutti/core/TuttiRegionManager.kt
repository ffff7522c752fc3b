/*
 * Resolves a region id to its label through the repository's region map, returning a non-null
 * String.
 */
package ch.tutti.core

import ch.tutti.api.models.forms.PullDown
import ch.tutti.core.data.regions.RegionsRepository
import ch.tutti.data.model.regions.RegionID

class TuttiRegionManager(private val regionsRepository: RegionsRepository): RegionManager {
    override fun getRegionName(regionId: String): String {
        // An empty id, an unknown region or a null label all leave this empty string as the
        // result.
        var selectedRegionText = ""
        if (regionId.isNotEmpty()) {
            val pullDownObject = regionsRepository.regions[RegionID(regionId)] as PullDown?
            if (pullDownObject != null) {
                pullDownObject.label?.let { selectedRegionText = it }
            }
        }
        return selectedRegionText
    }
}
