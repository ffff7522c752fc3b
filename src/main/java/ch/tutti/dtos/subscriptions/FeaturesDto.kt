/*
 * Describes a subscription's features. It carries both Gson and Moshi annotations, so either
 * library maps the same JSON keys, and it is Serializable for Java serialization.
 */
package ch.tutti.dtos.subscriptions

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturesDto(
    @SerializedName(value = "badge") @Json(name = "badge") val badge: String,
    @SerializedName(value = "freeBumpsPerMonth") @Json(name = "freeBumpsPerMonth") val freeBumpsPerMonth: Int,
    @SerializedName(value = "includesLogo") @Json(name = "includesLogo") val includesLogo: Boolean,
    @SerializedName(value = "includesUrl") @Json(name = "includesUrl") val includesUrl: Boolean,
    @SerializedName(value = "includesListingUrl") @Json(name = "includesListingUrl") val includesListingsUrl: Boolean?,
    @SerializedName(value = "maxImages") @Json(name = "maxImages") val maxImages: Int,
    @SerializedName(value = "maxImmoAds") @Json(name = "maxImmoAds") val maxImmoAds: Int,
    @SerializedName(value = "noAdvertisements") @Json(name = "noAdvertisements") val noAdvertisements: Boolean,
) : java.io.Serializable
