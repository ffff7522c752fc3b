package com.taltator.addapptr

/** Told when a fullscreen ad covers the app and when the app comes back. */
interface AdDisplayListener {
    fun onPauseForAd(placement: Placement)
    fun onResumeAfterAd(placement: Placement)
}

/** Told when a placement could not get an ad. */
interface NoAdListener {
    fun onNoAd(placement: Placement)
}

/** Told when a placement has an ad. */
interface HaveAdListener {
    fun onHaveAd(placement: Placement)
}

interface NativePlacementListener : HaveAdListener, NoAdListener, AdDisplayListener

interface AutoLoadBannerPlacementListener : HaveAdListener, NoAdListener, AdDisplayListener

interface InfeedBannerPlacementListener : AdDisplayListener

/** Told of each counted impression. */
interface ImpressionListener {
    fun didCountImpression(placement: Placement, impression: AATKitImpression)
}

/** Told when a banner request of an [InfeedBannerPlacement] has finished: a layout or an error. */
interface BannerRequestCompletionListener {
    fun onRequestCompleted(layout: BannerPlacementLayout?, error: BannerRequestError?)
}

/** Decides per network whether a banner request's targeting is used. */
interface BannerRequestDelegate {
    fun shouldUseTargeting(request: BannerRequest, network: AdNetwork?): Boolean
}
