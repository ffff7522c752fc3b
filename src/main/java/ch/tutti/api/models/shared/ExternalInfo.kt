package ch.tutti.api.models.shared

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Represents a link to an external platform.
 *
 * Example (generic):
 * ```
 * platform_id: string
 * platform_label: string
 * platform_icon_url: string (optional)
 * url: string
 * ```
 */
data class ExternalInfo(
    @SerializedName("platform_id") @Json(name = "platform_id") val id: String,
    @SerializedName("platform_label") @Json(name = "platform_label") val label: String,
    @SerializedName("platform_icon_url") @Json(name = "platform_icon_url") val iconUrl: String? = null,
    @SerializedName("url") @Json(name = "url") val url: String,
) : Serializable
