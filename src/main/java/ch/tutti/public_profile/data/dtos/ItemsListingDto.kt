/*
 * Moshi model of one page of profile listings. Epoch time and search total are required, while
 * items and the next-page token may be missing or null.
 */
package ch.tutti.public_profile.data.dtos

import ch.tutti.api.models.shared.ItemDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ItemsListingDto(
    @Json(name = "epoch_time") val epochTime: String,
    @Json(name = "items") val items: List<ItemDto>?,
    @Json(name = "nextpagetoken") val nextpagetoken: String?,
    @Json(name = "search_total") val searchTotal: Int,
)
