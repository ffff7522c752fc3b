package ch.tutti.data.api.response

import com.squareup.moshi.Json

/**
 * Token stays null when the response omits "version_token"; callers must handle that.
 */
internal data class VersionToken(
    @Json(name = "version_token")
    val versionToken: String? = null,
)
