/*
 * Wraps a public account identifier string in an inline serializable type.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class PublicAccountId(
    val value: String
) : Serializable
