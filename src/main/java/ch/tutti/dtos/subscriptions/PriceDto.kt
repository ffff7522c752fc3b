/*
 * Holds a plan's monthly and yearly price as whole integers, is Java-serializable, and is mapped
 * for both Gson and Moshi.
 */
package ch.tutti.dtos.subscriptions

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true) // MOSHI
data class PriceDto(
    @SerializedName("monthly")
    @Json(name = "monthly")
    val monthly: Int,
    @SerializedName("yearly")
    @Json(name = "yearly")
    val yearly: Int,
) : Serializable
