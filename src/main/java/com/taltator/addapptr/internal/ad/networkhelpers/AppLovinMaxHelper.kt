package com.taltator.addapptr.internal.ad.networkhelpers

import androidx.annotation.RestrictTo

/** The AppLovin MAX ad unit ids held by loaded ads: a unit backs one ad at a time. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object AppLovinMaxHelper {
    private val unitIdsInUse = HashSet<String>()

    /** False when another ad already holds the unit. */
    @Synchronized
    fun addUnitIdInUse(adUnitId: String): Boolean = unitIdsInUse.add(adUnitId)

    @Synchronized
    fun removeUnitIdInUse(adUnitId: String) {
        unitIdsInUse.remove(adUnitId)
    }
}
