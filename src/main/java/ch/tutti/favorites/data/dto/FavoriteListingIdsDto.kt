/*
 * Holds favorite listing IDs from the "ids" JSON field, defaulting to empty.
 */
package ch.tutti.favorites.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteListingIdsDto(
    @Json(name = "ids") val ids: List<String> = emptyList(),
)
