package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork

/** Which networks can be used: their SDK is in the app and the app has not disabled them. */
internal object SupportedNetworks {
    private val sdkClasses = mapOf(
        AdNetwork.ADMOB to "com.google.android.gms.ads.MobileAds",
        AdNetwork.DFP to "com.google.android.gms.ads.MobileAds",
        AdNetwork.DFPDIRECT to "com.google.android.gms.ads.MobileAds",
        AdNetwork.RTB2 to "com.google.android.gms.ads.MobileAds",
        AdNetwork.APPLOVIN to "com.applovin.sdk.AppLovinSdk",
        AdNetwork.APPLOVINMAX to "com.applovin.sdk.AppLovinSdk",
        AdNetwork.FACEBOOK to "com.facebook.ads.AudienceNetworkAds",
        AdNetwork.IRONSOURCE to "com.ironsource.mediationsdk.IronSource",
        AdNetwork.INMOBI to "com.inmobi.sdk.InMobiSdk",
        AdNetwork.ADCOLONY to "com.adcolony.sdk.AdColony",
        AdNetwork.UNITY to "com.unity3d.ads.UnityAds",
        AdNetwork.SMAATO to "com.smaato.sdk.core.SmaatoSdk",
        AdNetwork.HUAWEI to "com.huawei.hms.ads.HwAds",
        AdNetwork.BLUESTACK to "com.mngads.MNGAdsFactory",
        AdNetwork.MINTEGRAL to "com.mbridge.msdk.out.MBridgeSDKFactory",
        AdNetwork.OGURY to "com.ogury.sdk.Ogury",
        AdNetwork.VUNGLE2 to "com.vungle.warren.Vungle",
        AdNetwork.FEEDAD to "com.feedad.android.FeedAd",
        AdNetwork.PUBNATIVE to "net.pubnative.lite.sdk.rewarded.HyBidRewardedAd",
        AdNetwork.SMARTAD to "com.smartadserver.android.library.rewarded.SASRewardedVideoManager",
        AdNetwork.SMARTADSERVERDIRECT to "com.smartadserver.android.library.rewarded.SASRewardedVideoManager",
        AdNetwork.APPNEXUS to "com.appnexus.opensdk.SDKSettings",
        AdNetwork.CRITEOSDK to "com.criteo.publisher.Criteo",
        AdNetwork.AMAZONHB to "com.amazon.device.ads.AdRegistration",
        AdNetwork.TEADS to "tv.teads.sdk.TeadsSDK",
    )
    val disabledNetworks: MutableSet<AdNetwork> = LinkedHashSet()
    val networksWithRemovedSdks: Set<AdNetwork>
        get() = AdNetwork.values().filter { it != AdNetwork.EMPTY && !hasSDKForNetwork(it) }.toSet()
    val unsupportedNetworks: MutableSet<AdNetwork> = LinkedHashSet()

    fun hasSDKForNetwork(network: AdNetwork): Boolean {
        val className = sdkClasses[network] ?: return false
        return try {
            Class.forName(className)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) {
        if (enabled) disabledNetworks.remove(network) else disabledNetworks.add(network)
    }

    fun isNetworkEnabled(network: AdNetwork): Boolean =
        network !in disabledNetworks && network !in unsupportedNetworks && hasSDKForNetwork(network)
}

internal object Version {
    const val NAME = "AATKit"
    const val VERSION = "3.0.0"
    const val FULL_NAME = "$NAME $VERSION"
}
