/*
 * Describes a canton by full name, short name and a required icon image URL.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class Canton(
    val iconUrl: ImageUrl,
    val name: String,
    val shortName: String,
) : Serializable
