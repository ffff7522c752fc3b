/*
 * Holds a public profile read from JSON. Every property has a default, so keys missing from the
 * payload become empty strings, zero counts or PlanId.UNKNOWN.
 */
package ch.tutti.dtos.profile

import ch.tutti.common_domain.entities.subscription.PlanId

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicProfileDto(
    @Json(name = "address") val address: String = "",
    @Json(name = "logo") val logo: String = "",
    @Json(name = "member_since") val memberSince: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "phone") val phone: String = "",
    @Json(name = "region") val region: String = "",
    @Json(name = "subscription_badge_id") val subscriptionBadgeId: String = "",
    @Json(name = "total_approved_ads") val totalApprovedAds: Int = 0,
    @Json(name = "total_active_ads") val totalActiveAds: Int = 0,
    @Json(name = "url") val url: String = "",
    @Json(name = "zipcode") val zipcode: String = "",
    @Json(name = "subscription_class") val subscriptionPlanId: PlanId = PlanId.UNKNOWN,
)
