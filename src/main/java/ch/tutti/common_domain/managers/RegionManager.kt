/*
 * Looks up a name for a region id, and the declared result is non-null.
 */
package ch.tutti.common_domain.managers

interface RegionManager {
    fun getRegionName(regionId: String): String
}
