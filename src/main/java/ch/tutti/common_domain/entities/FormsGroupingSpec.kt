/*
 * Maps one grouping entry from JSON: an optional label, the ids it covers, an optional push flag,
 * a group id and an optional icon.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormsGroupingSpec(
    @Json(name = "label") val labelLocalisations: FormsGroupingLabelLocalisations?,
    @Json(name = "ids") val ids: List<String>,
    @Json(name = "is_push") val isPush: Boolean?,
    @Json(name = "group_id") val groupId: String,
    @Json(name = "icon") val icon: Icon? = null,
) {
    enum class Icon {
        @Json(name = "pro_logo")
        PRO_LOGO,
    }
}
