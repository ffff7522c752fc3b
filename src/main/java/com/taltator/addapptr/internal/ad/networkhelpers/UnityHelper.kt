package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.module.ActionResult
import com.unity3d.ads.UnityAds

/** Unity keys ("gameId:placementId"), SDK start and the placements held by a loaded ad. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object UnityHelper {
    private var gameIdInUse: String? = null
    private val placementIdsInUse = HashSet<String>()

    /** Starts the SDK with the key's game id (once; another game id is refused) and gives the placement id. */
    @Synchronized
    fun initAndExtractPlacementId(adId: String, activity: Activity): ActionResult<String?> {
        val parts = adId.split(":")
        if (parts.size < 2) return ActionResult.Error("AdId does not have two required parts")
        val gameId = parts[0]
        if (gameIdInUse != null && gameIdInUse != gameId) {
            return ActionResult.Error("Unity Ads already initialized with a different gameId")
        }
        if (gameIdInUse == null) {
            gameIdInUse = gameId
            UnityAds.initialize(activity.applicationContext, gameId, false)
        }
        return ActionResult.Success(parts[1].ifEmpty { null })
    }

    /** Success(true) when the placement was free and is now held; an error when another ad holds it. */
    @Synchronized
    fun addPlacementIdInUse(placementId: String): ActionResult<Boolean> =
        if (placementIdsInUse.add(placementId)) ActionResult.Success(true)
        else ActionResult.Error("Unity placement $placementId is already in use")

    @Synchronized
    fun removePlacementIdInUse(placementId: String) {
        placementIdsInUse.remove(placementId)
    }
}
