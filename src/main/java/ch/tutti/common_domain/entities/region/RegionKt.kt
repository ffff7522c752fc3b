/*
 * Maps a region id to its Region: 4 gives BERN, while null or an unknown id gives CH.
 */
@file:JvmName("RegionKt")

package ch.tutti.common_domain.entities.region

fun createRegion(regionId: Int?): Region =
    Region.values().find { regionId != null && it.id == regionId } ?: Region.CH
