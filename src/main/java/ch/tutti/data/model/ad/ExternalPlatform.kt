/*
 * Describes an external platform by id, label and source URL, with an optional icon URL that
 * defaults to null; it implements java.io.Serializable.
 */
package ch.tutti.data.model.ad

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import java.io.Serializable

data class ExternalPlatform(
    val id: PlatformId,
    val label: String,
    val source: ExternalUrl,
    val iconUrl: ImageUrl? = null,
) : Serializable
