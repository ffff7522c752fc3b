/*
 * Serializable id, label and value triple for one ad parameter, all three non-null strings.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

data class AdParameter(
    val id: String,
    val label: String,
    val value: String,
) : Serializable
