/*
 * Lists the kinds of phone number, matched by the lowercase JSON values.
 */
package ch.tutti.data.model.search.listing

import com.squareup.moshi.Json

enum class PhoneType {
    @Json(name = "mobile") MOBILE,
    @Json(name = "landline") LANDLINE,
    @Json(name = "undefined") UNDEFINED
}
