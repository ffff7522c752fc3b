/*
 * Holds a profile's display fields, all as strings, including ad counts and the member-since
 * value.
 */
package ch.tutti.common_domain.entities.profile

data class ProfileInfo(
    val displayName: String,
    val email: String,
    val location: String,
    val memberSince: String,
    val totalAds: String,
    val activeAds: String,
    val subscriptionBadgeId: String,
    val logoUrl: String,
    val website: String
)
