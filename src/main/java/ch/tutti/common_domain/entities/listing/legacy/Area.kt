/*
 * Serializable area that pairs a required id with a value that may be null.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

data class Area(
    val id: String,
    val value: String?,
) : Serializable
