package ch.tutti.data.model.ad.favorites

import com.squareup.moshi.Json

/**
 * DTO class representing IDs of favorite items.
 */

data class FavoriteListingIds(
    @Json(name = "ids")
    val ids: List<String> = listOf()
)
