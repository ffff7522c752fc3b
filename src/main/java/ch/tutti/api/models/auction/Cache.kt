/*
 * Nests the VastXml entry of a reply under the JSON key "vastxml".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class Cache(
    @Json(name = "vastxml")
    val vastxml: VastXml
)
