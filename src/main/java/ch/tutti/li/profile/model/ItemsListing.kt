/*
 * Holds one page of profile items as Gson parses it from the JSON keys in the annotations; the
 * item list may be null.
 */
package ch.tutti.li.profile.model

import ch.tutti.api.models.shared.Item

import com.google.gson.annotations.SerializedName

data class ItemsListing(
    @SerializedName("epoch_time")
    val epochTime: String,
    @SerializedName("items")
    val items: List<Item>?,
    @SerializedName("nextpagetoken")
    val nextpagetoken: String,
    @SerializedName("search_total")
    val searchTotal: Int
)
