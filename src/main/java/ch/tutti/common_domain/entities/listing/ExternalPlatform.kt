/*
 * Describes an external platform by its link, display label and optional logo image, serializable
 * with its inline-typed fields.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class ExternalPlatform(
    val externalUrl: ExternalPlatformUrl,
    val label: String,
    val logoUrl: ImageUrl?,
) : Serializable
