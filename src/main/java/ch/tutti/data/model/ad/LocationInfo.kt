/*
 * Flat location record as Moshi reads it from JSON, holding plain string ids and names. Absent
 * fields fall back to empty strings, and an absent region id falls back to 0.
 */
package ch.tutti.data.model.ad

import com.squareup.moshi.Json

data class LocationInfo(
    @Json(name = "address")
    val address: String = "",
    @Json(name = "area_id")
    val areaId: String = "",
    @Json(name = "area")
    val area: String = "",
    @Json(name = "plz")
    val plz: String = "",
    @Json(name = "region_id")
    val regionId: Int = 0,
    @Json(name = "region_name")
    val regionName: String = "",
    @Json(name = "subarea_id")
    val subareaId: String = "",
    @Json(name = "subarea")
    val subarea: String = ""
)
