/*
 * Describes a public profile where every field has a default, so callers can build it with only
 * some values.
 */
package ch.tutti.common_domain.entities.profile

import ch.tutti.common_domain.entities.subscription.PlanId

/**
 * Strings default to empty, the ad counts to zero, and the plan to PlanId.UNKNOWN.
 */
data class PublicProfile(
    val address: String = "",
    val logo: String = "",
    val memberSince: String = "",
    val name: String = "",
    val phone: String = "",
    val region: String = "",
    val subscriptionBadgeId: String = "",
    val totalApprovedAds: Int = 0,
    val totalActiveAds: Int = 0,
    val url: String = "",
    val zipcode: String = "",
    val subscriptionPlanId: PlanId = PlanId.UNKNOWN
)
