package ch.tutti.api.models.shared

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A listing's entry on an external platform.
 */
data class ExternalInfoDto(
    @Json(name = "platform_id") val id: String,
    @Json(name = "platform_label") val label: String,
    @Json(name = "platform_icon_url") val logo: String? = null,
    @Json(name = "url") val source: String,
) : Serializable
