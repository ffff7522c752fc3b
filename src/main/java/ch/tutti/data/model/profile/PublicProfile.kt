/*
 * Holds a member's public profile for Moshi, whose @Json names bind snake_case keys such as
 * member_since to camelCase properties.
 */
package ch.tutti.data.model.profile

import ch.tutti.data.model.subscription.PlanId
import com.squareup.moshi.Json

/**
 * Every property has a default, so PublicProfile() gives an empty profile with zero ad counts and
 * PlanId.UNKNOWN.
 */
data class PublicProfile(
    val address: String = "",
    val logo: String = "",
    @Json(name = "member_since")
    val memberSince: String = "",
    val name: String = "",
    val phone: String = "",
    val region: String = "",
    @Json(name = "subscription_badge_id")
    val subscriptionBadgeId: String = "",
    @Json(name = "total_approved_ads")
    val totalApprovedAds: Int = 0,
    @Json(name = "total_active_ads")
    val totalActiveAds: Int = 0,
    val url: String = "",
    val zipcode: String = "",
    @Json(name = "subscription_class")
    val subscriptionPlanId: PlanId = PlanId.UNKNOWN,
)
