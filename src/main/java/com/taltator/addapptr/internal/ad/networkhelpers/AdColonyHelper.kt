/*
 * Collects AdColony zone ids from downloaded ad ids and configures the AdColony SDK with the app
 * id and GDPR and COPPA privacy options taken from consent and child-directed settings.
 * onNewAdIdDownloaded runs each "appId:zoneId" key through parseKey and adds the zone to a shared
 * set. configure passes every zone recorded so far, so ids must be downloaded before configure is
 * called if their zones are to be included. appIdInUse ties the helper to the first app id that
 * configure accepts.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log

import androidx.annotation.RestrictTo

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object AdColonyHelper {

    /**
     * A set, so a zone downloaded twice is passed to AdColony only once.
     */
    private val usedZoneIds = hashSetOf<String>()
    /**
     * Stays null until the first configure call and is never cleared, so a different app id is
     * refused for the rest of the process.
     */
    private var appIdInUse: String? = null

    data class ParsedKey(val appId: String, val zoneId: String)

    fun onNewAdIdDownloaded(adId: String) {
        val parsedKey = parseKey(adId)
        if (parsedKey == null) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(
                    AdColonyHelper::class.java,
                    "Wrong ad id for AdColony downloaded: $adId"
                )
            }
            return
        }
        usedZoneIds.add(parsedKey.zoneId)
    }

    fun configure(activity: Activity, appId: String): Boolean {
        // For example, after configure(a, "app1"), a call with "app2" returns false without
        // touching the SDK, while another call with "app1" configures again.
        if (appIdInUse != null && appIdInUse != appId) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(
                    AdColonyHelper::class.java,
                    "AdColony already initialized with different appId. Check your network key configuration."
                )
            }
            return false
        } else {
            appIdInUse = appId
        }

        val adColonyAppOptions = AdColonyAppOptions().apply {
            setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, ConsentHelper.isConsentRequired)
            // A non-null IAB consent string takes precedence; otherwise the per-network consent
            // decides, and if it is neither WITHHELD nor OBTAINED no GDPR consent string is set.
            ConsentHelper.getConsentString()?.let {
                setPrivacyConsentString(AdColonyAppOptions.GDPR, it)
            } ?: run {
                if (ConsentHelper.getConsentForNetwork(AdNetwork.ADCOLONY) == NonIABConsent.WITHHELD) {
                    setPrivacyConsentString(AdColonyAppOptions.GDPR, "0")
                } else if (ConsentHelper.getConsentForNetwork(AdNetwork.ADCOLONY) == NonIABConsent.OBTAINED) {
                    setPrivacyConsentString(AdColonyAppOptions.GDPR, "1")
                }
            }

            setPrivacyFrameworkRequired(
                AdColonyAppOptions.COPPA,
                ChildNetworkStopList.isChildDirected
            )
            isChildDirectedApp = ChildNetworkStopList.isChildDirected
        }

        // Every zone id collected so far is spread into the vararg parameter.
        AdColony.configure(
            activity, adColonyAppOptions, appId,
            *usedZoneIds.toTypedArray()
        )
        return true
    }

    fun parseKey(adId: String): ParsedKey? {
        // "app1:zone7" gives ParsedKey("app1", "zone7"), parts after the second are ignored, and
        // "app1" alone logs a warning and yields null.
        val parts = adId.split(":".toRegex())
        if (parts.size > 1) {
            val appId = parts[0]
            val zoneId = parts[1]
            return ParsedKey(appId, zoneId)
        } else if (Logger.isLoggable(Log.WARN)) {
            Logger.w(this, "Not enough ad id parts for AdColony")
        }
        return null
    }
}
