package ch.tutti.data.model.ad.favorites

import ch.tutti.data.model.ad.Item
import com.squareup.moshi.Json

/**
 * DTO class representing favorite items.
 */
data class FavoritesListing(
    @Json(name = "items")
    val items: List<Item> = listOf()
)
