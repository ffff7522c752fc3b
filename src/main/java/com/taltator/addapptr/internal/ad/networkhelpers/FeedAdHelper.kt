package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import androidx.annotation.RestrictTo
import com.feedad.android.AdRequestOptions
import com.feedad.android.FeedAd
import com.taltator.addapptr.internal.module.TargetingInformation

/** FeedAd keys ("clientToken:placementId"), the SDK start and request targeting. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal object FeedAdHelper {
    private var clientTokenInUse: String? = null

    /** Null when the key is malformed or another client token already started the SDK. */
    @Synchronized
    fun initAndExtractPlacementId(application: Application, adId: String): String? {
        val parts = adId.split(":")
        if (parts.size < 2) return null
        val clientToken = parts[0]
        if (clientTokenInUse != null && clientTokenInUse != clientToken) return null
        if (clientTokenInUse == null) {
            clientTokenInUse = clientToken
            FeedAd.init(application, clientToken)
        }
        return parts[1]
    }

    /** Keyword targeting as custom parameters, values joined by commas. */
    fun createAdRequestOptions(targetingInformation: TargetingInformation?): AdRequestOptions {
        val builder = AdRequestOptions.Builder()
        targetingInformation?.keywordTargetingMap?.forEach { (key, values) ->
            builder.setCustomParameter(key, values.joinToString(","))
        }
        return builder.build()
    }
}
