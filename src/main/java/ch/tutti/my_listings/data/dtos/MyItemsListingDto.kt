/*
 * Holds one page of listings from JSON: epoch_time and search_total are required, while items and
 * nextpagetoken may be null or absent.
 */
package ch.tutti.my_listings.data.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyItemsListingDto(
    @Json(name = "epoch_time")
    val epochTime: String,

    @Json(name = "items")
    val items: List<MyItemDto>?,

    @Json(name = "nextpagetoken")
    val nextpagetoken: String?,

    @Json(name = "search_total")
    val searchTotal: Int,
)
