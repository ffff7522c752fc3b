/*
 * Maps each JSON string for a locality kind to a constant through Moshi @Json names.
 */
package ch.tutti.data.model.ad.realestate

import com.squareup.moshi.Json

/**
 * Locality types
 */
enum class LocalityType {
    @Json(name = "city")
    CITY,

    @Json(name = "citydistrict")
    CITY_DISTRICT,

    @Json(name = "cityregion")
    CITY_REGION,

    @Json(name = "region")
    REGION,

    @Json(name = "canton")
    CANTON,

    @Json(name = "zipcode")
    POSTAL_CODE,

    OTHER
}
