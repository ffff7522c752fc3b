/*
 * Holds a JSON response made of a version token and a saved-search list.
 */
package ch.tutti.data.api.response

import com.squareup.moshi.Json

data class UserSavedSearches(
    @Json(name = "version_token") val versionToken: String = "",
    @Json(name = "saved_searches") val savedSearches: List<UserSavedSearch> = emptyList(),
)
