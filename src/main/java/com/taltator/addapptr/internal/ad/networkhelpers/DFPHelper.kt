package com.taltator.addapptr.internal.ad.networkhelpers

import androidx.annotation.RestrictTo
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.taltator.addapptr.internal.module.TargetingInformation

/** Google Ad Manager ad unit paths and requests. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object DFPHelper {

    /** The child publisher's network code when the app is served through a parent's account. */
    var childAccountId: String? = null

    /** "/network/unit" becomes "/network,child/unit" when a child account is set. */
    fun addChildAccountIdToKey(adId: String): String {
        val child = childAccountId ?: return adId
        val parts = adId.split("/")
        if (parts.size < 3 || parts[0].isNotEmpty() || parts[1].contains(",")) return adId
        return (listOf("", "${parts[1]},$child") + parts.drop(2)).joinToString("/")
    }

    /** A request with the keyword targeting as custom targeting and the content URL. */
    fun getAdRequest(targetingInformation: TargetingInformation?): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        targetingInformation?.keywordTargetingMap?.forEach { (key, values) -> builder.addCustomTargeting(key, values) }
        targetingInformation?.contentTargetingUrl?.let { builder.setContentUrl(it) }
        return builder.build()
    }
}
