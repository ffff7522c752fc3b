/*
 * Moshi model carrying one returnCreative flag, with the same name in JSON and Kotlin.
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class VastXml(
    @Json(name = "returnCreative") val returnCreative: Boolean
) {

}
