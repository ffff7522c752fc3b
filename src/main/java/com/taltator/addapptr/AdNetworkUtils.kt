/*
 * Looks up the version string of the SDK behind a given ad network. The lookup first checks that
 * the network's SDK is present. It then either asks that SDK for its version or returns a fixed
 * literal. Any failure is turned into a logged null, so callers have a single null case to handle
 * for absent SDKs, unknown versions and errors.
 */
package com.taltator.addapptr

import android.util.Log
import androidx.annotation.RestrictTo
import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.appnexus.opensdk.SDKSettings
import com.criteo.publisher.Criteo
import com.google.android.gms.ads.MobileAds
import com.huawei.hms.ads.HwAds
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.ogury.sdk.Ogury
import com.smaato.sdk.core.SmaatoSdk
import java.util.Locale
import tv.teads.sdk.TeadsSDK

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object AdNetworkUtils {
    /**
     * Returns String representation of SDK version or `null` if SDK is not installed or version cannot be obtained.
     */
    fun getSDKVersionName(adNetwork: AdNetwork): String? {
        // Returning here, before the when, means no class of a missing network's SDK is touched.
        if (!SupportedNetworks.hasSDKForNetwork(adNetwork)) {
            return null
        }
        // Catching Throwable rather than Exception means errors such as NoClassDefFoundError also
        // end in null instead of propagating.
        return try {
            // The when has no else branch, so it compiles only while it covers every AdNetwork
            // value, and each new value needs its own branch here.
            when (adNetwork) {
                AdNetwork.EMPTY -> {
                    null
                }

                // Locale.US keeps the digits ASCII whatever the device locale is; for example,
                // major 22, minor 6 and micro 0 give "22.6.0".
                AdNetwork.ADMOB, AdNetwork.DFP, AdNetwork.DFPDIRECT, AdNetwork.RTB2 -> {
                    val version = MobileAds.getVersion()
                    String.format(Locale.US, "%d.%d.%d", version.majorVersion, version.minorVersion, version.microVersion)
                }

                AdNetwork.INMOBI -> {
                    InMobiSdk.getVersion()
                }

                // These fixed literals report a version without calling into the SDK, unlike the
                // branches that query it.
                AdNetwork.SMARTADSERVERDIRECT, AdNetwork.SMARTAD -> {
                    "7.21.0"
                }

                AdNetwork.ADCOLONY, AdNetwork.UNITY -> {
                    "4.8.0"
                }

                AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> {
                    AppLovinSdk.VERSION
                }

                AdNetwork.SMAATO -> {
                    SmaatoSdk.getVersion()
                }

                AdNetwork.APPNEXUS -> {
                    SDKSettings.getSDKVersion()
                }

                AdNetwork.PUBNATIVE -> {
                    "2.18.1"
                }

                AdNetwork.CRITEOSDK -> {
                    Criteo.getVersion()
                }

                AdNetwork.FACEBOOK -> {
                    "6.14.0"
                }

                AdNetwork.AMAZONHB -> {
                    // A value such as "a-b-9.8.0" splits into three parts and yields "9.8.0",
                    // while a value with fewer than three dash-separated parts gives null.
                    val sdkVersions = AdRegistration.getVersion().split('-').toTypedArray()
                    if (sdkVersions.size >= 3) sdkVersions[2] else null
                }

                AdNetwork.HUAWEI -> {
                    HwAds.getSDKVersion()
                }

                AdNetwork.BLUESTACK -> {
                    "4.1.4"
                }

                AdNetwork.FEEDAD -> {
                    "1.5.5"
                }

                AdNetwork.TEADS -> {
                    TeadsSDK.getSdkVersion()
                }

                AdNetwork.MINTEGRAL -> {
                    "16.4.71"
                }

                AdNetwork.OGURY -> {
                    Ogury.getSdkVersion()
                }

                AdNetwork.IRONSOURCE -> {
                    IronSourceUtils.getSDKVersion()
                }

                AdNetwork.YOC -> {
                    "3.2.0"
                }

                AdNetwork.VUNGLE2 -> {
                    "6.12.1"
                }
            }
        } catch (e: Throwable) {
            // The failure is logged only when the logger allows error level, and null is returned
            // either way.
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(this, "Error checking network SDK version for $adNetwork", e)
            }
            null
        }
    }
}
