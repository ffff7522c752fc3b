/*
 * Lists the ways a price is charged, using camelCase JSON values; gratis maps to FREE.
 */
package ch.tutti.data.model.search.listing

import com.squareup.moshi.Json

enum class PriceType {
    @Json(name = "oneTime") ONE_TIME,
    @Json(name = "daily") DAILY,
    @Json(name = "hourly") HOURLY,
    @Json(name = "weekly") WEEKLY,
    @Json(name = "monthly") MONTHLY,
    @Json(name = "gratis") FREE,
    @Json(name = "onDemand") ON_DEMAND,
    OTHER
}
