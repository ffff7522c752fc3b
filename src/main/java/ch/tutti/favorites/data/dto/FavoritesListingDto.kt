/*
 * Holds the favorites listing items read from the "items" JSON field, or an empty list when
 * absent.
 */
package ch.tutti.favorites.data.dto

import ch.tutti.api.models.shared.ItemDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritesListingDto(
    @Json(name = "items") val items: List<ItemDto> = emptyList(),
)
