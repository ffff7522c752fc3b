/*
 * Contract for resolving a region id to its name, possibly null.
 */
package ch.tutti.core

interface RegionManager {
    fun getRegionName(regionId: String): String?
}
