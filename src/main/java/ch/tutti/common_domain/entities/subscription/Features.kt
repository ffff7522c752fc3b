/*
 * Holds the perks a plan grants as plain values: counts and limits, a badge string, and on/off
 * flags.
 */
package ch.tutti.common_domain.entities.subscription

data class Features(
    val badge: String,
    val freeBumpsPerMonth: Int,
    val includesLogo: Boolean,
    val includesUrl: Boolean,
    val includesListingUrl: Boolean,
    val maxImages: Int,
    val maxImmoAds: Int,
    val noAdvertisements: Boolean,
)
