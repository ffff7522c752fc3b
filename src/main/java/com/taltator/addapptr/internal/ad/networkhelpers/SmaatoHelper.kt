package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import androidx.annotation.RestrictTo
import com.smaato.sdk.core.SmaatoSdk
import com.taltator.addapptr.internal.module.ActionResult

/** Smaato keys ("publisherId:adSpaceId") and the SDK start. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object SmaatoHelper {

    @Synchronized
    fun initAndExtractAdSpaceId(adId: String, application: Application): ActionResult<String> {
        val parts = adId.split(":")
        if (parts.size < 2) return ActionResult.Error("AdId does not have two required parts")
        val publisherId = parts[0]
        val started = SmaatoSdk.getPublisherId()
        if (started != null && started != publisherId) {
            return ActionResult.Error("Smaato already initialized with a different publisherId")
        }
        if (started == null) SmaatoSdk.init(application, publisherId)
        return ActionResult.Success(parts[1])
    }
}
