package ch.tutti.advertising.loader

import ch.tutti.advertising.ad.SearchAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.placement.SearchPlacement

/**
 * Loads search ads for one page of results.
 */
interface SearchAdLoader {
    operator fun invoke(
        placement: SearchPlacement,
        itemPage: Int,
        onLoaded: (SearchAd) -> Unit,
        onFailed: (AdLoadError) -> Unit
    )
}
