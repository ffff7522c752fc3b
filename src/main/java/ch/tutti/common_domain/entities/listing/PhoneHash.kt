/*
 * Inline value class that gives the phone hash string its own type.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

@JvmInline
value class PhoneHash(val value: String) : Serializable
