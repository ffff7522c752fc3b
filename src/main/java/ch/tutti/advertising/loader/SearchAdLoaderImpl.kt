package ch.tutti.advertising.loader

import ch.tutti.advertising.ad.SearchAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.loader.search.strategy.SearchAdLoadStrategy
import ch.tutti.advertising.placement.AdMobSearchPlacement
import ch.tutti.advertising.placement.SearchPlacement
import ch.tutti.core.extensions.exhaustive

class SearchAdLoaderImpl(
    private val adMobSearchAdLoadStrategy: SearchAdLoadStrategy<AdMobSearchPlacement>
) : SearchAdLoader {
    override operator fun invoke(
        placement: SearchPlacement,
        itemPage: Int,
        onLoaded: (SearchAd) -> Unit,
        onFailed: (AdLoadError) -> Unit
    ) {
        return when (placement) {
            is AdMobSearchPlacement -> adMobSearchAdLoadStrategy(placement, itemPage, onLoaded, onFailed)
        }.exhaustive
    }
}
