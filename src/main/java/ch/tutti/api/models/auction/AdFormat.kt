/*
 * Gives one ad size in width and height, keyed "w" and "h".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class AdFormat(
    @Json(name = "w")
    val width: Int,
    @Json(name = "h")
    val height: Int
)
