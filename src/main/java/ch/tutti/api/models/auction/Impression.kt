/*
 * Describes one ad slot of a request by its id, banner sizes and AppNexus extension.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class Impression(
    @Json(name = "id")
    val id: String,
    @Json(name = "banner")
    val banner: Banner,
    @Json(name = "ext")
    val extendedNexus: ExtendedNexus
)
