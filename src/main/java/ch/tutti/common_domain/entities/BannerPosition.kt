/*
 * Describes one banner slot read from JSON: its type, offset, delta and an optional container
 * height.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json

data class BannerPosition(
    @Json(name = "type") val type: BannerType,
    @Json(name = "offset") val offset: Int,
    @Json(name = "delta") val delta: Int,
    @Json(name = "containerHeight") val containerHeight: Int? = null
)
