package ch.tutti.advertising.loader.banner.strategy

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.placement.BannerPlacement

/**
 * Loads one banner ad for a placement.
 */
interface BannerAdLoadStrategy<in T : BannerPlacement> {
    operator fun invoke(
        bannerPlacement: T,
        onSuccessfulLoad: (BannerAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit,
    )
}
