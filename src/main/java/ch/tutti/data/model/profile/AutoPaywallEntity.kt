/*
 * Holds required integers max and current and a required isUnlimited flag, read from matching JSON
 * keys.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoPaywallEntity(
    @Json(name = "max")
    val max: Int,
    @Json(name = "current")
    val current: Int,
    @Json(name = "isUnlimited")
    val isUnlimited: Boolean,
)
