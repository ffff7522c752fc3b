/*
 * Holds regions keyed by ID, readable directly and as an observable stream.
 */
package ch.tutti.data.cache.regions

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.data.model.regions.RegionID
import io.reactivex.Observable

interface RegionsCache {

    var regions: Map<RegionID, PullDownDto>

    fun getAllRegions(): Observable<Map<RegionID, PullDownDto>>
}
