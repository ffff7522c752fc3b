/*
 * Three required JSON fields, max, current and isUnlimited; @JsonClass pairs it with
 * GeneralPaywallEntityJsonAdapter.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneralPaywallEntity(
    @Json(name = "max") val max: Int,
    @Json(name = "current") val current: Int,
    @Json(name = "isUnlimited") val isUnlimited: Boolean
)
