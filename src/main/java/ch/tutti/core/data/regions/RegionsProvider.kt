/*
 * Serves region data from RegionsCache: the deprecated synchronous property reads the cache
 * directly, while the reactive stream is subscribed on the io scheduler.
 */
package ch.tutti.core.data.regions

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.cache.regions.RegionsCache
import ch.tutti.data.model.regions.RegionID
import io.reactivex.Observable

class RegionsProvider(
    private val regionsCache: RegionsCache,
    private val schedulers: AppSchedulers,
) : RegionsRepository {

    override val regions: Map<RegionID, PullDownDto>
        get() = regionsCache.regions

    override fun getAllRegions(): Observable<Map<RegionID, PullDownDto>> {
        // Subscribing on io keeps the cache's upstream work off the caller's thread; callers add
        // observeOn if they need results elsewhere.
        return regionsCache.getAllRegions()
            .subscribeOn(schedulers.io)
    }
}
