/*
 * Wraps the AppNexus settings of an impression under the JSON key "appnexus".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class ExtendedNexus(
    @Json(name = "appnexus")
    val appNexus: AppNexus
)
