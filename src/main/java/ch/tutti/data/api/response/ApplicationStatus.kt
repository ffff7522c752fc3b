package ch.tutti.data.api.response

import com.squareup.moshi.Json

data class ApplicationStatus(
    val message: String = "",
    val status: State,
) {
    /**
     * The wire names are lowercase; an unknown status value fails to parse.
     */
    enum class State {
        @Json(name = "active") ACTIVE,
        @Json(name = "deprecated") DEPRECATED,
        @Json(name = "inactive") INACTIVE,
    }
}
