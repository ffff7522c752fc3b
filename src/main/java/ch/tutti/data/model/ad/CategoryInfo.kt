/*
 * Category of an ad and of its parent, as Moshi reads them from JSON; any field the JSON omits
 * stays null.
 */
package ch.tutti.data.model.ad

import com.squareup.moshi.Json

data class CategoryInfo(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "parent_id")
    val parentId: String? = null,
    @Json(name = "parent_name")
    val parentName: String? = null
)
