/*
 * Pairs a price amount with its payment services; both are non-null and the pair is serializable.
 */
package ch.tutti.ad_insertion.data.dtos

import ch.tutti.dtos.promote.PaymentServicesDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PaymentOptionDto(
    @Json(name = "amount") val amount: Int,
    @Json(name = "pay") val pay: PaymentServicesDto,
) : Serializable
