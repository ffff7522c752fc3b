/*
 * Serializable, mutable id, label and value triple for one listing parameter.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class ListingParameter(
    var id: String,
    var label: String,
    var value: String,
) : Serializable
