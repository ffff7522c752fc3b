package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.TargetingInformation

/** Smart AdServer keys ("siteId:pageId:formatId") and their keyword target. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal object SmartAdServerHelper {

    data class SmartAdServerArguments(
        val siteId: Long,
        val pageId: String,
        val formatId: Long,
        val target: String?,
        val supplyChainObject: String?,
    )

    /** The target is the keyword targeting as "key=value" pairs joined by ";". */
    fun initAndPrepareSmartAdServerArguments(
        activity: Activity,
        adId: String,
        targetingInformation: TargetingInformation?,
        supplyChainData: String?,
    ): ActionResult<SmartAdServerArguments> {
        val parts = adId.split(":")
        if (parts.size < 3) return ActionResult.Error("AdId does not have three required parts")
        val siteId = parts[0].toLongOrNull() ?: return ActionResult.Error("Wrong siteId ${parts[0]}")
        val formatId = parts[2].toLongOrNull() ?: return ActionResult.Error("Wrong formatId ${parts[2]}")
        val target = targetingInformation?.keywordTargetingMap
            ?.flatMap { (key, values) -> values.map { "$key=$it" } }
            ?.joinToString(";")
        return ActionResult.Success(SmartAdServerArguments(siteId, parts[1], formatId, target, supplyChainData))
    }
}
