/*
 * Moshi maps the snake_case keys onto these fields; nextPageToken is nullable and epochTime
 * arrives as a string.
 */
package ch.tutti.data.api.dto

import ch.tutti.data.model.account.MyItem
import com.squareup.moshi.Json

data class MyItemsListing(
    @Json(name = "epoch_time") val epochTime: String,
    @Json(name = "items") val items: List<MyItem>,
    @Json(name = "nextpagetoken") val nextPageToken: String?,
    @Json(name = "search_total") val searchTotal: Int
)
