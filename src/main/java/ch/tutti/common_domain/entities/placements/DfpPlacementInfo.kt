/*
 * Groups targeting key/value lists and placements. An absent key becomes an empty collection,
 * while an explicit JSON null stays null.
 */
package ch.tutti.common_domain.entities.placements

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DfpPlacementInfo(
    @Json(name = "custom_targeting") val customTargeting: Map<String, List<String>>? =
        emptyMap(),
    @Json(name = "placements") val placements: List<DfpPlacement>? = emptyList()
)
