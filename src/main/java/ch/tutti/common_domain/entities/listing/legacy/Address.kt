/*
 * Inline value class that types an address as a single serializable string.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class Address(val value: String) : Serializable
