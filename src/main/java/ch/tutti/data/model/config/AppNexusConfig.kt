/*
 * Holds the AppNexus member and inventory code, which Moshi reads from the JSON keys member and
 * invCode.
 */
package ch.tutti.data.model.config

import com.squareup.moshi.Json

data class AppNexusConfig(
    @Json(name = "member") val memberId: String,
    @Json(name = "invCode") val inventoryCode: String,
)
