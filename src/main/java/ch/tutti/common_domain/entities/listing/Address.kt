/*
 * Wraps an address string in an inline value class that stays Serializable.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

@JvmInline
value class Address(val value: String) : Serializable
