/*
 * Serializable locality with a single name, whereas LocalityDto holds names keyed by language.
 */
package ch.tutti.data.model.ad.realestate

import java.io.Serializable

data class Locality(
    val id: String,
    val type: LocalityType,
    val name: String,
) : Serializable
