/*
 * Groups key-value strings with a list of placements; both default to empty lists.
 */
package ch.tutti.data.model.banner

import com.squareup.moshi.Json

data class DfpPlacementInfo(
    @Json(name = "key_values") val keyValues: List<String> = emptyList(),
    val placements: List<DfpPlacement> = emptyList()
)
