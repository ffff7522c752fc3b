/*
 * Carries a public account profile decoded from JSON by Gson or Moshi; each annotation pair maps
 * one snake_case key to its camelCase property, and unannotated fields use their own names as
 * keys.
 */
package ch.tutti.api.models.accounts

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Every parameter has a default, so it can be built with no arguments: text fields are null, the
 * ad count 0 and the plus flag false.
 */
data class PublicProfileResponse(
    val address: String? = null,
    val logo: String? = null,
    @SerializedName("member_since") @Json(name = "member_since") val memberSince: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val region: String? = null,
    @SerializedName("subscription_badge_id") @Json(name = "subscription_badge_id") val subscriptionBadgeId: String? = null,
    @SerializedName("total_approved_ads") @Json(name = "total_approved_ads") val totalApprovedAds: Int = 0,
    @SerializedName("tutti_plus") @Json(name = "tutti_plus") val tuttiPlus: Boolean = false,
    val url: String? = null,
    val zipcode: String? = null,
    @SerializedName("subscription_class") @Json(name = "subscription_class") val subscriptionClass: String? = null
) : Serializable
