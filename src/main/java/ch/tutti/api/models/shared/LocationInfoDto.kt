/*
 * Holds an item's location fields as read from JSON by a Moshi-generated adapter, and is
 * Serializable.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every property has a default, so any key may be absent. plz falls back to an empty string rather
 * than null.
 */
@JsonClass(generateAdapter = true)
data class LocationInfoDto(
  @Json(name = "address")
  var address: String? = null,

  @Json(name = "area_id")
  var areaId: String? = null,

  @Json(name = "area")
  var area: String? = null,

  @Json(name = "plz")
  var plz: String? = "",

  @Json(name = "region_id")
  var regionId: Int = 0,

  @Json(name = "region_name")
  var regionName: String? = null,

  @Json(name = "subarea_id")
  var subareaId: String? = null,

  @Json(name = "subarea")
  var subarea: String? = null
): Serializable
