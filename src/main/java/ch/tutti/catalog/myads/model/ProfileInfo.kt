/*
 * Holds profile details as ready-made strings, the ad counts included, so nothing is formatted
 * here.
 */
package ch.tutti.catalog.myads.model

data class ProfileInfo(
    val displayName: String,
    val location: String,
    val memberSince: String,
    val totalAds: String,
    val activeAds: String,
    val subscriptionBadgeId: String,
    val logoUrl: String,
    val website: String
)
