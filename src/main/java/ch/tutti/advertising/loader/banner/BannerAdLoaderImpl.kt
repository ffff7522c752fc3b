package ch.tutti.advertising.loader.banner

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.loader.banner.strategy.BannerAdLoadStrategy
import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.core.extensions.exhaustive

class BannerAdLoaderImpl(
    private val aatkitBannerAdLoadStrategy: BannerAdLoadStrategy<AATKitBannerPlacement>
) : BannerAdLoader {
    override operator fun invoke(
        placement: BannerPlacement,
        onLoaded: (BannerAd) -> Unit,
        onFailed: (AdLoadError) -> Unit
    ) {
        return when (placement) {
            is AATKitBannerPlacement -> aatkitBannerAdLoadStrategy(placement, onLoaded, onFailed)
        }.exhaustive
    }
}
