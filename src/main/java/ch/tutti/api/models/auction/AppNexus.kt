/*
 * Pairs a member id with an inventory code, keyed "member" and "invCode".
 */
package ch.tutti.api.models.auction

import com.squareup.moshi.Json

data class AppNexus(
    @Json(name = "member")
    val memberId: String,
    @Json(name = "invCode")
    val inventoryCode: String
)
