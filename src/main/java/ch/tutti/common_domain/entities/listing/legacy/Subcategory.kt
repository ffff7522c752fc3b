/*
 * Pairs a subcategory's id and name in a serializable data class.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

data class Subcategory(
    val id: String,
    val name: String,
) : Serializable
