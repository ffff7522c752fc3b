package ch.tutti.data.cache.regions

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.data.model.regions.RegionID
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RegionsInMemoryCache : RegionsCache {

    /**
     * BehaviorSubject keeps the last map so late subscribers and getRegions() see it.
     */
    private val _regions: BehaviorSubject<Map<RegionID, PullDownDto>> = BehaviorSubject.create()

    override var regions: Map<RegionID, PullDownDto>
        // Returns an empty map until regions has been set once.
        get() = _regions.value ?: emptyMap()
        set(regions) {
            _regions.onNext(regions)
        }

    override fun getAllRegions(): Observable<Map<RegionID, PullDownDto>> {
        // hide() exposes the subject as a plain Observable; every subscriber, including late ones,
        // gets the latest map from the subject.
        return _regions.hide()
    }
}
