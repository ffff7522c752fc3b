/*
 * Holds one page of listing search results, mapping snake_case JSON keys for both Gson and Moshi.
 */
package ch.tutti.api.models.listing

import ch.tutti.api.models.shared.Item
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Absent keys leave the lists null and searchTotal zero; epochTime and nextpagetoken stay strings.
 */
data class Results (

    @SerializedName("epoch_time")
    @Json(name = "epoch_time")
    val epochTime: String? = null,
    
    @SerializedName("gallery_items")
    @Json(name = "gallery_items")
    val galleryItems: List<Item>? = null,

    val items: List<Item>? = null,

    val nextpagetoken: String? = null,

    @SerializedName("search_total")
    @Json(name = "search_total")
    val searchTotal: Int = 0
) : Serializable
