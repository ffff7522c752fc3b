package ch.tutti.api.models.shared

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Represents a category of elements.
 *
 * Example (generic):
 * ```
 * id: string
 * name: string
 * parentId: aString
 * parentName: aString
 * ```
 */
data class CategoryInfo(
    var id: String,
    var name: String? = null,
    @SerializedName("parent_id") @Json(name = "parent_id") var parentId: String? = null,
    @SerializedName("parent_name") @Json(name = "parent_name") var parentName: String? = null,
) : Serializable
