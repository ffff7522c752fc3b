package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.banners.AdColonyBanner
import com.taltator.addapptr.internal.ad.banners.BluestackBanner
import com.taltator.addapptr.internal.ad.banners.MintegralBanner
import com.taltator.addapptr.internal.ad.fullscreens.BluestackFullscreen
import com.taltator.addapptr.internal.ad.fullscreens.MintegralFullscreen
import com.taltator.addapptr.internal.ad.nativeads.AppLovinMaxNativeAd
import com.taltator.addapptr.internal.ad.nativeads.BluestackNativeAd
import com.taltator.addapptr.internal.ad.rewardedvideos.AdMobRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.AppLovinMaxRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.AppLovinRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.BluestackRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.DFPRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.FacebookRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.FeedAdRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.HuaweiRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.IronSourceRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.MintegralRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.OguryRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.PubNativeRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.SmaatoRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.SmartAdServerRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.UnityRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.VungleRewardedVideo
import com.taltator.addapptr.internal.config.AdConfig

/** The network adapters of this build, by network and ad type. */
internal object AdFactory {
    private val adapters: Map<Pair<AdNetwork, AdType>, () -> Ad<*>> = mapOf(
        (AdNetwork.ADMOB to AdType.REWARDED) to ::AdMobRewardedVideo,
        (AdNetwork.ADCOLONY to AdType.BANNER) to ::AdColonyBanner,
        (AdNetwork.BLUESTACK to AdType.BANNER) to ::BluestackBanner,
        (AdNetwork.MINTEGRAL to AdType.BANNER) to ::MintegralBanner,
        (AdNetwork.BLUESTACK to AdType.FULLSCREEN) to ::BluestackFullscreen,
        (AdNetwork.MINTEGRAL to AdType.FULLSCREEN) to ::MintegralFullscreen,
        (AdNetwork.APPLOVINMAX to AdType.NATIVE) to ::AppLovinMaxNativeAd,
        (AdNetwork.BLUESTACK to AdType.NATIVE) to ::BluestackNativeAd,
        (AdNetwork.APPLOVINMAX to AdType.REWARDED) to ::AppLovinMaxRewardedVideo,
        (AdNetwork.APPLOVIN to AdType.REWARDED) to ::AppLovinRewardedVideo,
        (AdNetwork.BLUESTACK to AdType.REWARDED) to ::BluestackRewardedVideo,
        (AdNetwork.DFP to AdType.REWARDED) to ::DFPRewardedVideo,
        (AdNetwork.FACEBOOK to AdType.REWARDED) to ::FacebookRewardedVideo,
        (AdNetwork.FEEDAD to AdType.REWARDED) to ::FeedAdRewardedVideo,
        (AdNetwork.HUAWEI to AdType.REWARDED) to ::HuaweiRewardedVideo,
        (AdNetwork.IRONSOURCE to AdType.REWARDED) to ::IronSourceRewardedVideo,
        (AdNetwork.MINTEGRAL to AdType.REWARDED) to ::MintegralRewardedVideo,
        (AdNetwork.OGURY to AdType.REWARDED) to ::OguryRewardedVideo,
        (AdNetwork.PUBNATIVE to AdType.REWARDED) to ::PubNativeRewardedVideo,
        (AdNetwork.SMAATO to AdType.REWARDED) to ::SmaatoRewardedVideo,
        (AdNetwork.SMARTAD to AdType.REWARDED) to ::SmartAdServerRewardedVideo,
        (AdNetwork.UNITY to AdType.REWARDED) to ::UnityRewardedVideo,
        (AdNetwork.VUNGLE2 to AdType.REWARDED) to ::VungleRewardedVideo,
    )

    fun create(config: AdConfig): Ad<*>? {
        if (!SupportedNetworks.isNetworkEnabled(config.network)) return null
        return adapters[config.network to config.size]?.invoke()?.also { it.config = config }
    }
}
