/*
 * Marks whether a listing offers or requests something, using lowercase JSON values.
 */
package ch.tutti.data.model.search.listing

import com.squareup.moshi.Json

enum class ListingType {
    @Json(name = "offer") OFFER,
    @Json(name = "request") REQUEST
}
