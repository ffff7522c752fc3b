/*
 * Moshi model of an application status: an optional message and one of three lowercase JSON
 * states.
 */
package ch.tutti.common_domain.entities.status

import com.squareup.moshi.Json

data class ApplicationStatusDto(
    val message: String = "",
    val status: State,
) {
    enum class State {
        @Json(name = "active") ACTIVE,
        @Json(name = "deprecated") DEPRECATED,
        @Json(name = "inactive") INACTIVE,
    }
}
