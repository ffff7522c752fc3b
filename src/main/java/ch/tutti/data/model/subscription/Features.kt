/*
 * Serializable value holding a plan's numeric limits and boolean feature flags; equality compares
 * all seven fields.
 */
package ch.tutti.data.model.subscription

import java.io.Serializable

data class Features(
    val badge: String,
    val freeBumpsPerMonth: Int,
    val includesLogo: Boolean,
    val includesUrl: Boolean,
    val maxImages: Int,
    val maxImmoAds: Int,
    val noAdvertisements: Boolean
) : Serializable
