package com.taltator.addapptr.ad.networkhelpers

import android.content.Context
import androidx.annotation.RestrictTo
import org.prebid.mobile.PrebidMobile

/** Prebid header bidding before an Ad Manager request, configured by the rule's extra info. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object PrebidHelper {

    enum class PrebidRequestStatus { IDLE, REQUESTED, RESPONDED, TIMEOUT }

    /**
     * Reads "prebidAccountId=…|prebidAdUnit=…" from the extra info; with both present it sets up
     * Prebid and gives the ad unit (config id), else null (no Prebid for this request).
     */
    fun initAndExtractAdUnit(context: Context, extraInfo: String?): String? {
        if (extraInfo == null) return null
        val values = extraInfo.split("|").mapNotNull { token ->
            token.split("=").takeIf { it.size == 2 }?.let { it[0] to it[1] }
        }.toMap()
        val accountId = values["prebidAccountId"] ?: return null
        val adUnit = values["prebidAdUnit"] ?: return null
        PrebidMobile.setApplicationContext(context)
        PrebidMobile.setPrebidServerAccountId(accountId)
        return adUnit
    }
}
