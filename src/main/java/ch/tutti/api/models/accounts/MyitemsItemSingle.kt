/*
 * Describes one listing with its state, favourite and visit counts, and an edit-in-review flag.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.shared.Item
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Missing keys leave editInReview false and the counts at zero.
 */
data class MyitemsItemSingle(
        @SerializedName("edit_in_review") @Json(name = "edit_in_review") val editInReview: Boolean = false,
        val favourites: Int = 0,
        val item: Item? = null,
        val state: String? = null,
        val visits: Int = 0
): Serializable
