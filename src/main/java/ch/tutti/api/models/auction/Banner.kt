/*
 * Lists the AdFormat sizes of a banner slot, under JSON key "format".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class Banner(
    @Json(name = "format")
    val format: List<AdFormat>
)
