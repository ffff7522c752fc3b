/*
 * Serializable listing fields; only type, language, companyAd and epochTime must be supplied, and
 * every other field defaults to null.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class LegacyItemFields(
    val categoryInfo: CategoryInfo? = null,
    val type: String,
    val language: String,
    val companyAd: Boolean,
    val parameters: List<ListingParameter>? = null,
    val imageNames: List<String>? = null,
    val locationInfo: LocationInfo? = null,
    val publicAccountId: String? = null,
    val epochTime: Int,
    val itemSource: String? = null,
) : Serializable
