/*
 * Wraps a phone number string in its own serializable inline type.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class PhoneNumber(val value: String) : Serializable
