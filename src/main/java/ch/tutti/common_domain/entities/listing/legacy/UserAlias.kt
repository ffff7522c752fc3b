/*
 * Wraps a user alias string in a serializable inline value class.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class UserAlias(val value: String) : Serializable
