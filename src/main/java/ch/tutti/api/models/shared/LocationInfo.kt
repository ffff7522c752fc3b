/*
 * Holds where a listing is located, readable under Gson's or Moshi's key mapping and stored
 * through Java serialization as part of Item.
 */
package ch.tutti.api.models.shared

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every property is mutable and optional. A no-argument instance, which Item uses as its default,
 * has null text fields except plz, which is an empty string, and regionId 0.
 */
data class LocationInfo(

        @SerializedName("address")
        @Json(name = "address")
        var address: String? = null,

        @SerializedName("area_id")
        @Json(name = "area_id")
        var areaId: String? = null,

        @SerializedName("area")
        @Json(name = "area")
        var area: String? = null,

        @SerializedName("plz")
        @Json(name = "plz")
        var plz: String? = "",

        @SerializedName("region_id")
        @Json(name = "region_id")
        var regionId: Int = 0,

        @SerializedName("region_name")
        @Json(name = "region_name")
        var regionName: String? = null,

        @SerializedName("subarea_id")
        @Json(name = "subarea_id")
        var subareaId: String? = null,

        @SerializedName("subarea")
        @Json(name = "subarea")
        var subarea: String? = null
) : Serializable
