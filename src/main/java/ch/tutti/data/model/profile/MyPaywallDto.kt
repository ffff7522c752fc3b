/*
 * Wraps one required categories object, read and written under the JSON key categories.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyPaywallDto(
    @Json(name = "categories") val categories: PaywallCategoriesDto
)
