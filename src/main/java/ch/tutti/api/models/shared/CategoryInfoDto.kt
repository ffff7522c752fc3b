/*
 * Holds a category's required id plus optional name and parent fields; the parent fields map to
 * the JSON names parent_id and parent_name.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CategoryInfoDto(
    var id: String,
    var name: String? = null,
    @Json(name = "parent_id")
    var parentId: String? = null,
    @Json(name = "parent_name")
    var parentName: String? = null
) : Serializable
