/*
 * Wraps a phone hash string in its own serializable inline type.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class PhoneHash(val value: String) : Serializable
