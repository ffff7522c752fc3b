/*
 * Describes a refused listing with its state and the refusal reason and link.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.shared.Item
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Gson and Moshi each read the snake_case keys, so both annotations must change together.
 */
data class MyitemsItemRefused(
        val item: Item? = null,
        @SerializedName("refusal_link") @Json(name = "refusal_link") val refusalLink: String? = null,
        @SerializedName("refusal_reason") @Json(name = "refusal_reason") val refusalReason: String? = null,
        val state: String? = null
): Serializable
