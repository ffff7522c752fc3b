/*
 * Wraps a postcode string in an inline, serializable value type.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class Postcode(
    val value: String,
) : Serializable
