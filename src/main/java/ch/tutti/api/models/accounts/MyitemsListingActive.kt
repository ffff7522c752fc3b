/*
 * Holds one page of active listings with a page token, a timestamp and a result total.
 */
package ch.tutti.api.models.accounts

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * epochTime is kept as a string, not a number.
 */
data class MyitemsListingActive(
		@SerializedName("epoch_time") @Json(name="epoch_time") val epochTime: String? = null,
		val items: List<MyitemsItemActive>? = null,
		val nextpagetoken: String? = null,
		@SerializedName("search_total") @Json(name="search_total") val searchTotal: Int = 0
): Serializable
