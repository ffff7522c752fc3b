/*
 * Holds one listing entry parsed from JSON: state and item are required, while visits, favourites
 * and the tracking flag fall back to 0, 0 and false when absent.
 */
package ch.tutti.my_listings.data.dtos

import ch.tutti.api.models.shared.ItemDto
import ch.tutti.common_domain.entities.my_listings.MyItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyItemDto(
    @Json(name = "state")
    val state: MyItem.MyItemState,

    @Json(name = "visits")
    val visits: Int = 0,

    @Json(name = "favourites")
    val favourites: Int = 0,

    @Json(name = "item")
    val itemDto: ItemDto,

    @Json(name = "shouldTrackPage")
    val shouldTrackPage: Boolean = false,
)
