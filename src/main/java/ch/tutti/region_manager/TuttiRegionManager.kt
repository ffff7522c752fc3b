/*
 * Maps a region ID string to its label through the repository's region map, and falls back to an
 * empty string when nothing can be found.
 */
package ch.tutti.region_manager

import ch.tutti.common_domain.managers.RegionManager
import ch.tutti.core.data.regions.RegionsRepository
import ch.tutti.data.model.regions.RegionID

class TuttiRegionManager(private val regionsRepository: RegionsRepository) : RegionManager {
    override fun getRegionName(regionId: String): String {
        // Empty IDs skip the map lookup entirely.
        return if (regionId.isNotEmpty()) {
            val region = regionsRepository.regions[RegionID(regionId)]
            region?.label.orEmpty()
        } else ""
    }
}
