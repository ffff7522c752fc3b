package ch.tutti.advertising.loader.banner

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.placement.BannerPlacement

/**
 * Loads a banner ad for a placement and reports the outcome through exactly one of the two
 * callbacks.
 */
interface BannerAdLoader {
    operator fun invoke(
        placement: BannerPlacement,
        onLoaded: (BannerAd) -> Unit,
        onFailed: (AdLoadError) -> Unit
    )
}
