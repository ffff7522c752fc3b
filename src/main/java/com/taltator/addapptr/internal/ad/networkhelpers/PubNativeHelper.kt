package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.module.ActionResult
import net.pubnative.lite.sdk.HyBid

/** PubNative keys ("appToken:zoneId"), the SDK start and the zones held by a loaded ad. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object PubNativeHelper {
    private var appTokenInUse: String? = null
    private val zoneIdsInUse = HashSet<String>()

    @Synchronized
    fun initAndExtractZoneId(application: Application, adId: String): ActionResult<String> {
        val parts = adId.split(":")
        if (parts.size < 2) return ActionResult.Error("AdId does not have two required parts")
        val appToken = parts[0]
        if (appTokenInUse != null && appTokenInUse != appToken) {
            return ActionResult.Error("PubNative already initialized with a different appToken")
        }
        if (!HyBid.isInitialized()) HyBid.initialize(appToken, application)
        appTokenInUse = appToken
        return ActionResult.Success(parts[1])
    }

    @Synchronized
    fun addZoneIdInUse(zoneId: String): ActionResult<String> =
        if (zoneIdsInUse.add(zoneId)) ActionResult.Success(zoneId)
        else ActionResult.Error("PubNative zone $zoneId is already in use")

    @Synchronized
    fun removeZoneIdInUse(zoneId: String) {
        zoneIdsInUse.remove(zoneId)
    }
}
