/*
 * Serializable postcode record that links a postcode to its location name and canton.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class PostcodeInfo(
    val canton: Canton,
    val locationName: String,
    val postcode: String,
) : Serializable
