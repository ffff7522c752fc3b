/*
 * Callable contract that loads a search ad for a placement and result page, delivering a SearchAd
 * or an AdLoadError through callbacks.
 */
package ch.tutti.advertising.loader.search.strategy

import ch.tutti.advertising.ad.SearchAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.placement.SearchPlacement

interface SearchAdLoadStrategy<T : SearchPlacement> {
    operator fun invoke(
        searchPlacement: T,
        page: Int,
        onSuccessfulLoad: (SearchAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit
    )
}
