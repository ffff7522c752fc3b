package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import androidx.annotation.RestrictTo
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration

/** Ogury keys ("assetKey:adUnitId") and the SDK start. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object OguryHelper {

    data class OguryArguments(val assetKey: String, val adUnitId: String)

    private var assetKeyInUse: String? = null

    /** Null when the key is malformed or another asset key already started the SDK. */
    @Synchronized
    fun initAndParseKey(application: Application, adId: String): OguryArguments? {
        val parts = adId.split(":")
        if (parts.size < 2) return null
        val arguments = OguryArguments(parts[0], parts[1])
        if (assetKeyInUse != null && assetKeyInUse != arguments.assetKey) return null
        if (assetKeyInUse == null) {
            assetKeyInUse = arguments.assetKey
            Ogury.start(OguryConfiguration.Builder(application, arguments.assetKey).build())
        }
        return arguments
    }
}
