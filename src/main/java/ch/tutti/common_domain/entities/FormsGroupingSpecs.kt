/*
 * Holds the edit-profile and ad-insertion grouping lists, read from snake_case JSON keys, both
 * defaulting to null.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormsGroupingSpecs(
    @Json(name = "edit_profile_grouping") val editProfileInfoSpecs: List<FormsGroupingSpec>? = null,
    @Json(name = "ad_insertion_grouping") val adInsertionInfoSpecs: List<FormsGroupingSpec>? = null
)
