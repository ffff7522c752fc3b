/*
 * Parses a colon-separated Mintegral ad id, sets the consent status, initializes the Mintegral
 * (MBridge) SDK with the app id and key, and returns the placement and unit ids the caller needs
 * for ad requests. The method is synchronized on the object, so concurrent calls cannot overlap
 * the consent and initialization steps. isAppOpen is independent of this flow and only reads flags
 * from an extra-info string.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object MintegralHelper {

    data class MintegralValues(
        val placementId: String,
        val unitId: String
    )

    @Synchronized
    fun initAndExtractMintegralValues(application: Application, adId: String): ActionResult<MintegralValues> {
        val parts = adId.split(":".toRegex())
        val appId: String
        val appKey: String
        val placementId: String
        val unitId: String

        /**
         * "a:k:p:u" gives appId a, appKey k, placement p and unit u. "x:a:k:p:u" drops x, parts
         * beyond the fifth are ignored, and fewer than four parts yield an Error.
         */
        if (parts.size >= 4) {
            if (parts.size == 4) {
                // Four parts: appId:appKey:placementId:unitId
                appId = parts[0]
                appKey = parts[1]
                placementId = parts[2]
                unitId = parts[3]
            } else {
                // Longer ids carry a leading part that is skipped
                appId = parts[1]
                appKey = parts[2]
                placementId = parts[3]
                unitId = parts[4]
            }
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(
                    PubNativeHelper::class.java,
                    "Not enough arguments for Mintegral config! Check your network key configuration."
                )
            }
            return ActionResult.Error("AdId does not have two required parts")
        }

        val sdk = MBridgeSDKFactory.getMBridgeSDK() as MBridgeSDK

        val map = sdk.getMBConfigurationMap(appId, appKey)
        
        /**
         * Consent is set before init. When consent is not required, or is neither WITHHELD nor
         * OBTAINED, no consent status is set.
         */
        when {
            ConsentHelper.isConsentRequired && ConsentHelper.getConsentForNetwork(AdNetwork.MINTEGRAL) == NonIABConsent.WITHHELD -> {
                sdk.setConsentStatus(application, MBridgeConstans.IS_SWITCH_OFF)
            }
            ConsentHelper.isConsentRequired && ConsentHelper.getConsentForNetwork(AdNetwork.MINTEGRAL) == NonIABConsent.OBTAINED -> {
                sdk.setConsentStatus(application, MBridgeConstans.IS_SWITCH_ON)
            }
        }

        sdk.init(map, application)

        /**
         * The COPPA flag is set after init, on each call.
         */
        sdk.setCoppaStatus(application, ChildNetworkStopList.isChildDirected)

        return ActionResult.Success(MintegralValues(placementId, unitId))
    }

    /**
     * Checks the serialized extra (parts separated by `|`, each `key=value`) for `isAppOpen=1`.
     */
    fun isAppOpen(extraInfo: String?): Boolean {
        // A null extra string counts as not app-open.
        if (extraInfo == null) {
            return false
        }

        val extraMap = mutableMapOf<String, String>()
        try {
            for (token in extraInfo.split("|")) {
                // A token without "=" throws on destructuring, which the catch turns into false,
                // and a token with several "=" keeps only the first two pieces. For example,
                // "isAppOpen=1|x=2" returns true.
                val (key, value) = token.split("=")
                extraMap[key] = value
            }

            return extraMap["isAppOpen"] == "1"
        } catch (e: Exception) {
            return false
        }
    }
}
