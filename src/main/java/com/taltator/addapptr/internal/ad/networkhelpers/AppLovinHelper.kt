package com.taltator.addapptr.internal.ad.networkhelpers

import androidx.annotation.RestrictTo

/** The AppLovin zone ids held by loaded ads: a zone backs one ad at a time. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object AppLovinHelper {
    private val zoneIdsInUse = HashSet<String>()

    /** False when another ad already holds the zone. */
    @Synchronized
    fun addZoneIdInUse(zoneId: String): Boolean = zoneIdsInUse.add(zoneId)

    @Synchronized
    fun removeZoneIdInUse(zoneId: String) {
        zoneIdsInUse.remove(zoneId)
    }
}
