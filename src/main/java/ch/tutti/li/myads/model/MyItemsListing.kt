/*
 * One page of the user's items as parsed by Gson, with the token and total used for paging.
 */
package ch.tutti.li.myads.model

import com.google.gson.annotations.SerializedName

data class MyItemsListing(
    @SerializedName("epoch_time")
    val epochTime: String,
    @SerializedName("items")
    val items: List<MyItem>?,
    @SerializedName("nextpagetoken")
    val nextpagetoken: String,
    @SerializedName("search_total")
    val searchTotal: Int,
)
