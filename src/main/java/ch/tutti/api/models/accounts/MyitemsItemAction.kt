/*
 * Serializable action on a listed item: an optional Item with its type and refusal link and
 * reason, all nullable, defaulting to null and read from snake_case keys.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.shared.Item
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class MyitemsItemAction (
    val item: Item? = null,

    @Json(name="item_type")
    @SerializedName("item_type")
    val itemType: String? = null,

    @Json(name="refusal_link")
    @SerializedName("refusal_link")
    val refusalLink: String? = null,

    @Json(name="refusal_reason")
    @SerializedName("refusal_reason")
    val refusalReason: String? = null
) : Serializable
