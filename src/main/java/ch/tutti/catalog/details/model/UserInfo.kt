/*
 * Data class of account display fields, with an optional logo and subscriptionBadge image.
 */
package ch.tutti.catalog.details.model

import ch.tutti.data.model.ad.ImageUrl

/**
 * showViewAllAds defaults to true exactly when publicAccountId is non-null, unless a caller passes
 * a value explicitly.
 */
data class UserInfo(
    val publicAccountId: String?,
    val alias: String,
    val logo: ImageUrl?,
    val subscriptionBadge: ImageUrl?,
    val memberSince: String,
    val showViewAllAds: Boolean = publicAccountId != null
)
