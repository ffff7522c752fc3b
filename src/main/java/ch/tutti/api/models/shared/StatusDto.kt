/*
 * Holds an optional message and status for a response; in JSON, each StatusEnum constant appears
 * as the lowercase string given in its @Json annotation.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Response status object
 *
 */
@JsonClass(generateAdapter = true)
data class StatusDto (
    var message: String? = null,
    var status: StatusEnum? = null
) : Serializable{

    enum class StatusEnum {
        @Json(name = "active")
        ACTIVE,

        @Json(name = "deprecated")
        DEPRECATED,

        @Json(name = "inactive")
        INACTIVE,
    }
}
