/*
 * Holds an aggregation platform's id, label, external link and optional logo image.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class AggregationPlatform(
    val id: String,
    val label: String,
    val externalPlatformUrl: ExternalPlatformUrl,
    val logoUrl: ImageUrl?
) : Serializable
