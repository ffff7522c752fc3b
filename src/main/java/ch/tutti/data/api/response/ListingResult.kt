/*
 * One page of listing search results: total count, timestamp string, optional next-page token, and
 * gallery and item lists that default to empty.
 */
package ch.tutti.data.api.response

import ch.tutti.data.model.ad.Item

import com.squareup.moshi.Json

data class ListingResult(
    @Json(name = "search_total")
    val totalCount: Int,
    @Json(name = "epoch_time")
    val timestamp: String,
    @Json(name = "nextpagetoken")
    val nextPageToken: String? = null,
    @Json(name = "gallery_items")
    val gallery: List<Item> = emptyList(),
    @Json(name = "items")
    val items: List<Item> = emptyList(),
)
