/*
 * Moshi model that reads the JSON notifications array as a list of Update.
 */
package ch.tutti.data.api.response

import com.squareup.moshi.Json

data class SavedSearchUpdate(
    @Json(name = "notifications")
    val updates: List<Update>,
)
