/*
 * Groups the availability info of four payment services under their JSON keys. Any service may be
 * absent and then stays null, since every property defaults to null.
 */
package ch.tutti.dtos.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PaymentServicesDto(
    @SerializedName("creditcard")
    @Json(name = "creditcard")
    val creditcard: PaymentServiceInfoDto? = null,
    @SerializedName("google")
    @Json(name = "google")
    val google: PaymentServiceInfoDto? = null,
    @SerializedName("postfinance")
    @Json(name = "postfinance")
    val postfinance: PaymentServiceInfoDto? = null,
    @SerializedName("sms")
    @Json(name = "sms")
    val sms: PaymentServiceInfoDto? = null
) : Serializable
