/*
 * Carries the JSON version_token as a string that defaults to null.
 */
package ch.tutti.common_domain.entities.status

import com.squareup.moshi.Json

data class VersionTokenDto(
    @Json(name = "version_token")
    val versionToken: String? = null,
)
