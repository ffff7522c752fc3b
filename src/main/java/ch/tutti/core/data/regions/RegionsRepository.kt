/*
 * Contract for region lookups keyed by RegionID, offered as a reactive stream and as a deprecated
 * synchronous map.
 */
package ch.tutti.core.data.regions

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.data.model.regions.RegionID
import io.reactivex.Observable
import kotlin.DeprecationLevel

interface RegionsRepository {

    fun getAllRegions(): Observable<Map<RegionID, PullDownDto>>

    /**
     * At WARNING level callers still compile but get flagged, with getAllRegions() offered as the
     * replacement.
     */
    @Deprecated(
        message = "Intended for use only by components which heavily relied on CoreData's non-reactive approach.",
        replaceWith = ReplaceWith("getAllRegions()"),
        level = DeprecationLevel.WARNING
    )
    val regions: Map<RegionID, PullDownDto>
}
