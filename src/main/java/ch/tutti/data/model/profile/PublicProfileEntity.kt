/*
 * Holds a public profile in the shape of its JSON object: each property reads the key named in its
 * @Json annotation, and none is nullable, so every key must be present.
 */
package ch.tutti.data.model.profile

import ch.tutti.common_domain.entities.subscription.PlanId
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi converts this type through the PublicProfileEntityJsonAdapter
 * class.
 */
@JsonClass(generateAdapter = true)
data class PublicProfileEntity(
    @Json(name = "address") val address: String,
    @Json(name = "logo") val logo: String,
    @Json(name = "member_since") val memberSince: String,
    @Json(name = "name") val name: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "region") val region: String,
    @Json(name = "subscription_badge_id") val subscriptionBadgeId: String,
    @Json(name = "total_approved_ads") val totalApprovedAds: Int,
    @Json(name = "total_active_ads") val totalActiveAds: Int,
    @Json(name = "url") val url: String,
    @Json(name = "zipcode") val zipcode: String,
    @Json(name = "subscription_plan_id") val subscriptionPlanId: PlanId,
)
