/*
 * Groups the price offers for six promotion kinds under the JSON keys shown; each entry is
 * nullable, so a kind without an offer is held as null.
 */
package ch.tutti.ad_insertion.data.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PromotionOptionsDto(
    @Json(name = "bump") val bump: PaymentOptionDto?,
    @Json(name = "wbump") val wbump: PaymentOptionDto?,
    @Json(name = "dbump") val dbump: PaymentOptionDto?,
    @Json(name = "highlight") val highlight: PaymentOptionDto?,
    @Json(name = "gallery") val gallery: PaymentOptionDto?,
    @Json(name = "combo") val combo: PaymentOptionDto?,
) : Serializable
